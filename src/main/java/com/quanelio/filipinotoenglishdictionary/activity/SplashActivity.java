/*
 * Prepares the app at launch and then hands off to the next screen. onCreate asks DatabaseManager
 * to create the database, fills the two static suggestion lists that other screens read, and shows
 * a native ad when online. It then plays a Lottie animation and, after six seconds, swaps it for a
 * get-started button. Tapping that button calls navigateToMain, which opens either the
 * word-of-the-day meaning or the main screen, shows an interstitial to non-purchasers and
 * finishes. Alongside this, isAppPurchase starts billing setup, and the inventory listener flags
 * GlobalApplication and its preference when the unlock purchase is owned.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.SearchWordModel;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.notifications.QuizOfTheDayReceiver;
import com.quanelio.filipinotoenglishdictionary.notifications.WordOfTheDayReceiver;
import com.quanelio.filipinotoenglishdictionary.preferences.WordOfTheDayPreference;
import com.quanelio.filipinotoenglishdictionary.utils.IabHelper;
import com.quanelio.filipinotoenglishdictionary.utils.IabResult;
import com.quanelio.filipinotoenglishdictionary.utils.Inventory;
import com.quanelio.filipinotoenglishdictionary.utils.Purchase;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static so that other screens, such as ThesaurusActivity, can read them after this activity
     * has finished. getEnglishSuggestion and getFilipinoSuggestion replace each list as a whole;
     * if a load task fails, the previous list (initially empty) stays in place.
     */
    public static ArrayList<SearchWordModel> englishSuggestionList = new ArrayList<>();
    public static ArrayList<SearchWordModel> filipinoSuggestionList = new ArrayList<>();
    /**
     * Set from the launch intent extra or from the receiver's static flag. In navigateToMain it
     * decides whether the word-of-the-day screen opens instead of MainActivity.
     */
    private boolean fromWordNotification = false;
    private boolean fromQuizNotification = false;
    private LottieAnimationView lottieAnimation_main;
    private ImageView getStartedImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Word Notification
        fromWordNotification = getIntent().getBooleanExtra("word_notification", false);
        // Quiz Notification
        fromQuizNotification = getIntent().getBooleanExtra("quiz_notification", false);
        // OR-ing with the receivers' static flags makes each flag true if either the intent extra
        // or the receiver marked the launch. An extra of false cannot clear a flag the receiver
        // already set.
        fromWordNotification |= WordOfTheDayReceiver.isWordtrue;
        fromQuizNotification |= QuizOfTheDayReceiver.isQuiztrue;

        // Runs before the suggestion loads below. On IOException the user sees a toast and startup
        // continues.
        DatabaseManager databaseManager = new DatabaseManager(this);
        try {
            databaseManager.createDataBase();
            databaseManager.close();
        } catch (IOException e) {
            Toast.makeText(this, "Error creating database", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Both loads block on execute().get(), so onCreate reaches setContentView only after each
        // task has returned its list.
        getEnglishSuggestion();
        getFilipinoSuggestion();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // When offline, no native ad is requested and the loading text is made visible instead.
        if (isInternetOn()) {
            // Ads
            FrameLayout adFrame = findViewById(R.id.adFrameSplash);
            NativeAdKt.refreshAd(SplashActivity.this,adFrame,R.layout.custom_ad_splash);
        } else {
            findViewById(R.id.loadingTv).setVisibility(View.VISIBLE);
        }
        lottieAnimation_main = findViewById(R.id.lottieAnimation_main);
        // Called before getStartedImageView is looked up on the next line. This works because the
        // posted runnable reads that field only when it fires 6000 ms later.
        showGetStartedAfterAnimation();
        getStartedImageView = findViewById(R.id.getStartedImageView);
        getStartedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMain();
            }
        });

        isAppPurchase();
    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available. A null active network gives false.
     */
    public boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // Check for network connections
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnected()
                && activeNetworkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /* Shows the "get started" button once the splash animation has played for 6 seconds */
    private void showGetStartedAfterAnimation() {
        // The swap is queued on the main looper first and the animation is made visible right
        // after. For 6000 ms only the animation shows, then the button replaces it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                getStartedImageView.setVisibility(View.VISIBLE);
                lottieAnimation_main.setVisibility(View.GONE);
            }
        }, 6000);
        lottieAnimation_main.setVisibility(View.VISIBLE);


    }

    /**
     * Word-notification launches open WordMeaningActivity for the first stored word of the day,
     * titled as a Tagalog-to-English lookup; all other launches open MainActivity. The
     * interstitial is requested after startActivity, and the splash is then finished so that back
     * does not return here.
     */
    private void navigateToMain() {
        Intent intent;
        if (fromWordNotification) {
            intent = new Intent(SplashActivity.this, WordMeaningActivity.class);
            // Requires the stored word-of-the-day list to be non-empty, because get(0) throws
            // otherwise.
            WordOfTheDayModel wordOfTheDay = new WordOfTheDayPreference(this).getWordOftheDay().get(0);
            intent.putExtra("id", wordOfTheDay.getId()).putExtra("title", "Tagalog to English").putExtra("word", wordOfTheDay.getTranslation());
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("word_notification", fromWordNotification);
        }
        startActivity(intent);
        showInterstitialAd();
        finish();
    }

    /**
     * Loads the English list with a LoadSuggestionsTask keyed by "English". On interruption or
     * task failure the assignment is skipped and the old list stays.
     */
    private void getEnglishSuggestion() {
        LoadSuggestionsTask loadSuggestionsTask
                = new LoadSuggestionsTask(this, "English");
        try {
            englishSuggestionList = loadSuggestionsTask.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void showInterstitialAd() {
        // Skipped when GlobalApplication marks the app as purchased, a flag the inventory listener
        // below can set.
        if (!((GlobalApplication) getApplication()).isPurchase) {
            InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(this);
        }
    }

    /**
     * Same flow as getEnglishSuggestion, keyed by "Tagalog", and it fills the Filipino list.
     */
    private void getFilipinoSuggestion() {
        LoadSuggestionsTask loadSuggestionsTask
                = new LoadSuggestionsTask(this, "Tagalog");
        try {
            filipinoSuggestionList = loadSuggestionsTask.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    ///Purchase Setup*************

    public void isAppPurchase() {
        // The public key from getValue configures IabHelper, and setup runs asynchronously. Only a
        // successful setup goes on to query inventory, whose result arrives in
        // mGotInventoryListener. A failed setup returns silently and leaves the purchase state
        // unchanged.
        String base64EncodedPublicKey = getValue();
        IabHelper mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                if (mHelper == null) return;
                Log.e("Billing", "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }


    /**
     * Looks up the "sku_unlock" purchase. When it exists and passes verifyDeveloperPayload, both
     * the in-memory flag on GlobalApplication and the persisted purchase preference are set to
     * true, and a toast tells the user.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Purchase premiumPurchase = inventory.getPurchase("sku_unlock");
            boolean mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Log.e("Billing", "Kalmas " + (mIsPremium ? "Locked" : "Unlocked"));
            if (mIsPremium) {
                Log.e("Billing", "Qibla is purchased");
                Toast.makeText(SplashActivity.this, "App is already purchased", Toast.LENGTH_LONG).show();
                ((GlobalApplication) getApplication()).isPurchase = true;
                ((GlobalApplication) getApplication()).purchasePref.setPurchased(true);
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;

    }


    /**
     * Produces the billing public key by AES-CBC decrypting the embedded byte array with a
     * zero-filled 16-byte IV and reading the plaintext as US-ASCII. It returns an empty string on
     * any failure.
     */
    private String getValue() {
        try {
            byte[] key = "YOUR_AES_KEY_16B".getBytes(Charset.forName("US-ASCII"));
            // AES-128 needs exactly 16 key bytes, so any other length returns "" before a cipher
            // is built.
            if (key.length != 16) {
                return "";
            }

            byte[] encrypt = new byte[]{29, -39, -49, 44, 58, 28, -121, -70, 94, 70, -3, 34, -50, -14, 29, -95, -15, 125, 90, -58, 16, -18, -17, -118, 16, 83, 99, 7, -21, 59, 57, -101, 74, 14, -26, -101, 66, -64, -83, -73, 51, 110, -87, 13, 50, 66, -17, -56, -25, -117, 112, -42, 82, -59, -23, 121, 53, 99, 7, 107, 58, 65, 73, 113, 102, 14, -103, 41, -125, 108, 88, 10, -37, -10, -54, 35, -46, -107, 106, 27, 82, 44, 104, -23, 127, -9, 48, 46, -85, 97, -101, -71, -43, -9, 39, -105, 42, -88, 66, 74, -42, 89, 13, -20, 10, 78, 62, -10, 124, -84, -23, -80, -80, 16, -17, 69, 89, -116, -40, -23, 99, -8, -97, 92, 126, 29, 52, 84, -108, 106, 108, -4, -43, 79, -59, 46, 52, 41, 6, 124, 105, 19, 25, -31, 3, -99, -94, 46, -66, 72, 60, -95, 55, -126, 113, 87, 35, -16, 62, -115, 64, -52, -121, 44, 88, 28, -120, -43, -53, -16, -94, 104, 1, 106, 19, 24, 46, -24, 101, 127, -9, -36, 125, -98, -115, 2, -91, 3, 88, -71, -10, 119, 87, 125, 35, 117, 35, 1, -104, 36, 94, 102, 6, 43, -45, 61, 61, -51, 39, -92, 125, -23, -14, 117, -26, -52, 122, 58, -85, -37, -113, -50, 18, 113, -94, -32, -96, -76, 4, -55, -27, -35, 26, -73, 0, -120, -94, -49, 97, -108, -1, -65, 42, 106, -48, 68, 16, -45, 74, -59, 41, 110, 105, 27, -26, -96, 91, -88, -29, 99, 97, 88, 22, 35, -60, -51, -40, -97, -45, -128, 98, 2, 97, -102, -18, 41, -41, 37, -92, -111, 31, 21, -92, 90, -45, -54, -95, 18, -38, -98, 65, 113, 114, -78, 6, -8, -39, -34, -87, -74, 32, -93, 38, 121, -66, 22, -105, -85, 102, -117, -105, 54, -53, 62, 73, 98, -65, -34, 110, 65, -38, 69, -91, -71, 57, 47, -102, -117, 47, 85, 81, -93, 83, -3, -23, -33, 71, 66, -104, 14, -113, -2, 45, 122, 83, -30, 97, 47, -86, -7, -89, -56, 125, -76, -15, -103, -110, 79, 55, -63, 36, 62, 114, 27, 49, -70, -108, 12, 16, 100, 34, 77, -12, -42, 2, -88, -25, -33, -117, 122, -95, -15, 121, -2, -33, 16, 94, -86, -110, -95, -56, -116, -84, 22, -17, -81, -48, 18, -72, -113};
            SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec, new IvParameterSpec(new byte[16]));
            // doFinal removes the PKCS5 padding. A mismatched key usually surfaces here as
            // BadPaddingException, which is a GeneralSecurityException and so yields "".
            byte[] decrypted = cipher.doFinal(encrypt);
            return new String(decrypted, Charset.forName("US-ASCII"));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
