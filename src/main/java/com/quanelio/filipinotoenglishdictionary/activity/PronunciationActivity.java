/*
 * Lets the user type text and hear it spoken by the platform text-to-speech engine, and share,
 * copy or clear that text. onCreate finds the views, loads a native ad or shows a loading label
 * depending on the network, starts a banner if no purchase is recorded and attaches the handlers.
 * The speech engine lives only between onResume and onPause, so the pronounce button relies on
 * onResume having run before any press. An interstitial is offered on a press count kept in a
 * static field.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.ads.AdaptiveAds;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.dialogs.ExFuncKt;

import java.util.Locale;

public class PronunciationActivity extends AppCompatActivity {

    private TextToSpeech textToSpeech;
    private Button pronounceButton;
    private EditText wordToSpeakText;
    /**
     * Static, so the count carries over between instances of this screen: one press here and one
     * after reopening still add up to two.
     */
    private static int adCount = 0;
    private Toolbar mToolbar;
    private ImageView share, copy, del;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronunciation);

        initializeView();

        // With no network the native ad is skipped and loadingTv is made visible instead.
        if (isNetworkConnected()) {
            NativeAdKt.refreshAd(this, findViewById(R.id.adFrameSplash), R.layout.custom_ad_splash);
        } else {
            TextView loadingTv = findViewById(R.id.loadingTv);
            loadingTv.setVisibility(View.VISIBLE);
        }

        // Banner loading is skipped entirely when the app records a purchase.
        if (!(((GlobalApplication) getApplication()).isPurchase)) {
            showAdaptiveAds();
        }

        allClicks();
    }

    /**
     * The toolbar becomes the action bar before getSupportActionBar is called, which the back
     * arrow and title depend on.
     */
    private void initializeView() {

        mToolbar = findViewById(R.id.toolbar);
        share = findViewById(R.id.shareText_pro);
        copy = findViewById(R.id.copy_pro);
        del = findViewById(R.id.delete_pro);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.pronunciation));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));



        wordToSpeakText = findViewById(R.id.word_to_speak_edit_text);
        pronounceButton = findViewById(R.id.pronounce_button);

    }

    private void allClicks() {
        pronounceButton.setOnClickListener(view -> {

            // an interstitial is shown on every second press
            if (++adCount == 2) {
                adCount = 0;
                ExFuncKt.showInterstitialAd(PronunciationActivity.this);
            }

            String toSpeak = wordToSpeakText.getText().toString();
            // Only trailing whitespace is removed for this test, so three spaces count as empty
            // and are refused, while " a" is spoken, leading space included.
            if ("".equals(toSpeak.replaceFirst("\\s+$", ""))) {
                Toast.makeText(this, "Please enter a word to pronounce", Toast.LENGTH_SHORT).show();
            } else {
                // API 21 and newer use the four-argument speak, older versions the three-argument
                // form. QUEUE_FLUSH drops anything still being spoken, so quick presses restart
                // the text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the pronounce check, share, copy and delete test for empty without
                // trimming, so text made only of spaces passes them.
                if (!wordToSpeakText.getText().toString().isEmpty()) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    String str = wordToSpeakText.getText().toString();

                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, str);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, str);

                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));

                } else {
                    Toast.makeText(getApplicationContext(), "No text found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wordToSpeakText.getText().toString().isEmpty()) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Puts the raw box text on the clipboard, spaces included.
                    clipboard.setText(wordToSpeakText.getText().toString());
                    Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No text found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wordToSpeakText.getText().toString().isEmpty()) {
                    // Clearing an already empty box is reported with a toast rather than done
                    // silently.
                    wordToSpeakText.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), "No text found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same test as the home screen: false when there is no active network or it is not both
     * connected and available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new engine is created on every resume and shut down in onPause, so each visible period
        // gets its own engine. US English is set only when init did not fail.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });

        // Loads a fresh banner on each resume; showAdaptiveAds clears the container first, so on
        // first start the banner from onCreate is replaced rather than doubled.
        if (!(((GlobalApplication) getApplication()).isPurchase)) {
            showAdaptiveAds();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // stop ends current speech and shutdown frees the engine; onResume builds a new one, so
        // this object is not used again.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        // Hides the keyboard if any view holds focus, so it does not stay up once the screen
        // leaves view.
        View focused = getWindow().getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        View focused = getWindow().getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(),
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * The up arrow acts like the back key. Returning false for every item, home included, lets
     * normal menu processing continue.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return false;
    }

    /**
     * Loads an adaptive banner into ad_view_container, sized by AdaptiveAds, in place of any earlier
     * one, only when a network is connected.
     */
    private void showAdaptiveAds() {

        if (isNetworkConnected()) {
            AdaptiveAds adaptiveAds = new AdaptiveAds(this);

            // Create an AdView and set the ad unit ID on it.
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            adContainerView.removeAllViews();

            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();

            // The size comes from AdaptiveAds and is set before loadAd, since the banner needs a
            // size before a request is made.
            AdSize adSize = adaptiveAds.getAdSize();

            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
    }
}
