/*
 * Shows one dictionary entry. onCreate reads the word's id, title and text from the launching
 * intent, loads the word's favorite flag, recents count and English meanings from DatabaseManager,
 * and fills the toolbar, word and meaning views. Click handlers then toggle the favorite row,
 * share the meaning text and speak the word through a TextToSpeech engine that sets US English in
 * its onInit callback. The favorite field mirrors the database flag and must be loaded before
 * initializeView, which picks the heart icon from it. Ads load only when the device is online, and
 * the banner only for users who have not made a purchase.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.ads.AdaptiveAds;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.DictionaryEnglishMeaningModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class WordMeaningActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private int id;
    private String title;
    private ImageView shareText;
    private int favorite;
    private ImageView favoriteButton;
    private TextView word;
    private TextView meaning;
    private ImageButton iconTextToSpeech;
    private TextToSpeech textToSpeech;
    private DatabaseManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_meaning);

        // Missing extras fall back to id 0, a null title or word, and no recents entry.
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        String enteredWord = getIntent().getStringExtra("word");
        boolean addToRecent = getIntent().getBooleanExtra("add_to_recent", false);

        dbManager = new DatabaseManager(this);

        // Both lookups run before initializeView because it reads favorite to choose the icon;
        // loading favorite later would show the empty heart for a saved word.
        favorite = dbManager.getFavorite(id);
        int recents = dbManager.getRecents(id);

        initializeView();

        // When offline, the native ad frame stays empty and the loading text is shown instead.
        if (isNetworkConnected()) {
            NativeAdKt.refreshAd(this, findViewById(R.id.adFrameSplash), R.layout.custom_ad_splash);
        } else {
            findViewById(R.id.loadingTv).setVisibility(View.VISIBLE);
        }

        if (!((GlobalApplication) getApplication()).isPurchase) {
            showAdaptiveAds();
        }

        ArrayList<DictionaryEnglishMeaningModel> dictionaryEnglishMeaningList = dbManager.getDictionaryMeaning(id);

        word.setText(enteredWord);
        // Meanings are joined in list order with ", ": meanings a, b and c show as "a, b, c". With
        // no rows the meaning view keeps its layout text, and the loop below does nothing because
        // it starts at index 1.
        if (dictionaryEnglishMeaningList.size() > 0) {
            String firstMeaning = dictionaryEnglishMeaningList.get(0).getMeaning();
            meaning.setText(firstMeaning);
        }

        if (dictionaryEnglishMeaningList.size() != 1) {
            for (int i = 1; i < dictionaryEnglishMeaningList.size(); i++) {
                meaning.append(", " + dictionaryEnglishMeaningList.get(i).getMeaning());
            }
        }

        // The word is read from the view at the moment of the click; Lollipop and newer use the
        // four-argument speak call, and older versions use the map-based one.
        iconTextToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = word.getText().toString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textToSpeechForAPI21(text);
                else textToSpeech(text);
            }
        });

        // Creating the engine waits for a later pass of this thread's message queue, and onInit on
        // this activity runs once the engine is ready or has failed.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                textToSpeech = new TextToSpeech(WordMeaningActivity.this, WordMeaningActivity.this);
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // favorite is 0 for a word not yet saved; each tap writes the change to the
                // database, swaps the icon and flips the field, so the next tap does the opposite.
                if (favorite == 0) {
                    dbManager.addFavorite(id);
                    favoriteButton.setImageResource(R.drawable.ic_favorites_new);
                    Toast.makeText(WordMeaningActivity.this, "Favorite Added", Toast.LENGTH_SHORT).show();
                    favorite = 1;
                } else {
                    dbManager.removeFavorite(id);
                    favoriteButton.setImageResource(R.drawable.ic_favorite_new);
                    Toast.makeText(WordMeaningActivity.this, "Favorite Removed", Toast.LENGTH_SHORT).show();
                    favorite = 0;
                }
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The meaning text is sent as both subject and body through the system chooser; an
                // empty meaning only shows a toast.
                if (!meaning.getText().toString().isEmpty()) {
                    Intent txtIntent = new Intent(Intent.ACTION_SEND);
                    String shareBody = meaning.getText().toString();
                    txtIntent.setType("text/plain");
                    txtIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                    txtIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(txtIntent, getString(R.string.share_using)));
                } else {
                    Toast.makeText(getApplicationContext(), "No text found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A recents row is added only when the caller asked for it and getRecents returned 0 for
        // this id, so revisiting a listed word adds nothing.
        if (addToRecent) {
            if (recents == 0) {
                dbManager.addRecents(id);
            }
        }
    }

    private void initializeView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        shareText = findViewById(R.id.shareText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
        }
        favoriteButton = findViewById(R.id.favorite_button);
        if (favorite == 0) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_new);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorites_new);
        }
        word = findViewById(R.id.word);
        meaning = findViewById(R.id.meaning);
        iconTextToSpeech = findViewById(R.id.icon_text_to_speech);
    }

    @Override
    public void onInit(int status) {
        // The speak button is enabled only when the engine started and accepts US English; missing
        // or unsupported language data and failed starts are only logged.
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                iconTextToSpeech.setEnabled(true);
            }
        } else {
            Log.e("TTS", "Initialization Failed!");
        }

    }

    /**
     * QUEUE_FLUSH drops any speech still playing, so repeated taps restart the word; on this older
     * API the utterance id goes in the params map.
     */
    private void textToSpeech(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void textToSpeechForAPI21(String text) {
        // The activity's hash code, as a string, serves as the utterance id.
        String utteranceId = "" + this.hashCode();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline here.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        return nInfo != null && nInfo.isConnected() && nInfo.isAvailable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The favorite button is made visible again each time the activity returns to the
        // foreground.
        favoriteButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is created later, on the message queue, so it may still be null here;
        // shutdown releases the speech engine bound to this activity.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button; the method returns false for every item,
        // including home.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Runs only when online. The AdView is built in code and added to ad_view_container, and its
     * adaptive size must be set before loadAd.
     */
    private void showAdaptiveAds() {
        // ---------- Google ads section ----------
        if (isNetworkConnected()) {
            AdaptiveAds adaptiveAds = new AdaptiveAds(this);

            FrameLayout adContainer = findViewById(R.id.ad_view_container);

            // Initialize an AdView to load the ad.
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adContainer.addView(adView);

            // Initiate a generic request to load it with an ad.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Set the adaptive size and load an ad into the view.
            adView.setAdSize(adaptiveAds.getAdSize());
            adView.loadAd(adRequest);
        }
        // ---------- end google ads section ----------
    }
}
