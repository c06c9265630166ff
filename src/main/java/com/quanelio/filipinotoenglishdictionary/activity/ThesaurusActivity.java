/*
 * Runs the dictionary search screen: a toolbar, an autocomplete search box, a language switch and
 * a fragment area showing either the English or the Filipino dictionary fragment. Suggestions come
 * from the static lists SplashActivity filled, and loadSuggestions rebuilds them whenever the
 * switch changes isEnglish. A search action or a picked suggestion goes through checkWord, which
 * looks the word up in DatabaseManager and opens WordMeaningActivity with the id of the matching
 * suggestion entry. Unpurchased users get an interstitial on entry and a banner reloaded on each
 * resume, and the keyboard is hidden on pause and destroy.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.ads.AdaptiveAds;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.analytics.Analytics;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.fragment.EnglishDictionaryFragment;
import com.quanelio.filipinotoenglishdictionary.fragment.FilipinoDictionaryFragment;

import java.util.Arrays;
import java.util.Objects;

public class ThesaurusActivity extends AppCompatActivity {

    private Analytics analytics;
    private RelativeLayout thesaurusScreenLayout;
    private Toolbar mToolbar;
    /**
     * Index into suggestion and into the matching SplashActivity list. checkWord sets it from
     * indexOf, so it is -1 when the word is not in the current list.
     */
    private int position = 0;

    //Dictionary
    private DatabaseManager dbManager;
    /**
     * True selects the English suggestions, the English fragment and the English-to-Tagalog title.
     * Only the language switch flips it.
     */
    private boolean isEnglish = true;
    private AutoCompleteTextView dictionarySearch;
    /**
     * Parallel to the active SplashActivity list: suggestion[i] is the word of list entry i. That
     * is why an index found here can be reused on that list.
     */
    private String[] suggestion;
    private SwitchCompat dictionaryLanguageSwitch;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thesaurus);

        dbManager = new DatabaseManager(this);
        analytics = new Analytics(this);

        showInterstitialAd();

        // Ads
        FrameLayout adFrame = findViewById(R.id.adFrame);
        NativeAdKt.refreshAd(ThesaurusActivity.this,adFrame,R.layout.custom_ad_index);

        // Must run before the listeners below are attached, since it assigns dictionarySearch and
        // dictionaryLanguageSwitch.
        initializeView();
        if (!((GlobalApplication) getApplication()).isPurchase) {
            showAdaptiveAds();
        }

        //Default English fragment; after recreation the fragment manager restores the shown one
        if (savedInstanceState == null) {
            EnglishDictionaryFragment englishFragment = new EnglishDictionaryFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.thesaurus_fragment_layout, englishFragment)
                    .commit();
        }


        // Only the keyboard's search action is handled; any other action returns false, so the
        // default behaviour applies. An empty keyword shows a toast instead of searching. The
        // analytics event is sent for every editor action, including unhandled ones.
        dictionarySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                analytics.sendEventAnalytics("Dictionary_Search", "Tapped");
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = dictionarySearch.getText().toString();
                    if (keyword.equals("") || keyword.equals(null)) {
                        Toast.makeText(ThesaurusActivity.this, "Please write a word to search", Toast.LENGTH_SHORT).show();
                    } else {
                        checkWord(keyword);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // The listener's own position parameter is the dropdown row, which may differ from the
        // index in the full array once filtering applies. The index is therefore taken from
        // suggestion, and checkWord recomputes it from the database result.
        dictionarySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                analytics.sendEventAnalytics("Dictionary_Search", "Tapped");
                String selectedWord = parent.getItemAtPosition(position).toString();

                /*Word Meaning Intent*/
                ThesaurusActivity.this.position = Arrays.asList(suggestion).indexOf(selectedWord);
                checkWord(selectedWord);
            }
        });

        // Each toggle replaces the fragment in thesaurus_fragment_layout and rebuilds the
        // suggestions for the other language. isEnglish must change before loadSuggestions runs,
        // because that method reads it.
        dictionaryLanguageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Filipino to English
                if (isChecked) {
                    analytics.sendEventAnalytics("Dictionary_Language_Switch", "Tagalog Selected");
                    isEnglish = false;
                    dictionarySearch.setHint(getString(R.string.search_filipino));
                    //Replace EnglishDictionaryFragment with FilipinoDictionaryFragment
                    FilipinoDictionaryFragment filipinoFragment = new FilipinoDictionaryFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.thesaurus_fragment_layout, filipinoFragment)
                            .commit();
                    loadSuggestions();
                } else { //English to Filipino
                    analytics.sendEventAnalytics("Dictionary_Language_Switch", "English Selected");
                    isEnglish = true;
                    dictionarySearch.setHint(getString(R.string.search_english));
                    //Replace FilipinoDictionaryFragment with EnglishDictionaryFragment
                    EnglishDictionaryFragment englishFragment = new EnglishDictionaryFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.thesaurus_fragment_layout, englishFragment)
                            .commit();
                    loadSuggestions();
                }
            }
        });

        // The first suggestions follow isEnglish, which starts true to match the English fragment
        // shown by default.
        loadSuggestions();

    }

    private void showInterstitialAd() {
        if (!((GlobalApplication) getApplication()).isPurchase) {
            InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(this);
        }

    }

    private void initializeView() {
        //Toolbar
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.thesaurus));

        thesaurusScreenLayout = findViewById(R.id.thesaurus_screen_layout);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //For Elevation
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
            thesaurusScreenLayout.setElevation(getResources().getDimension(R.dimen._5sdp));
        }

        //Dictionary Views
        dictionarySearch = findViewById(R.id.dictionary_search);
        dictionaryLanguageSwitch = findViewById(R.id.dictionary_language_switch);

    }

    /**
     * Copies each entry's word from the list for the current language into a new array and gives
     * the search box a new adapter over it. With an empty list the dropdown has nothing to show. A
     * threshold of 1 opens the dropdown after the first typed character.
     */
    private void loadSuggestions() {

        if (isEnglish) {
            suggestion = new String[SplashActivity.englishSuggestionList.size()];
            for (int i = 0; i < SplashActivity.englishSuggestionList.size(); i++) {
                suggestion[i] = SplashActivity.englishSuggestionList.get(i).getWord();
            }
        } else {
            suggestion = new String[SplashActivity.filipinoSuggestionList.size()];
            for (int i = 0; i < SplashActivity.filipinoSuggestionList.size(); i++) {
                suggestion[i] = SplashActivity.filipinoSuggestionList.get(i).getWord();
            }
        }

        adapter = new ArrayAdapter<>(this, R.layout.suggestion_layout, R.id.suggested_text, suggestion);
        dictionarySearch.setAdapter(adapter);
        dictionarySearch.setThreshold(1);
    }

    private void checkWord(String keyword) {
        // searchWord returns an empty string when nothing matches, which shows the "No such word"
        // toast.
        String foundWord = dbManager.searchWord(keyword);
        if (foundWord.isEmpty()) {
            Toast.makeText(this, "No such word exists", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent wordMeaningIntent = new Intent(ThesaurusActivity.this, WordMeaningActivity.class);
                if (isEnglish) {
                    // Example: with suggestion {"apple","book"}, a foundWord of "book" gives
                    // position 1, and the id of list entry 1 is sent. A foundWord of "car" gives
                    // -1, get(-1) throws IndexOutOfBoundsException, and the catch below shows the
                    // spelling/language toast.
                    position = Arrays.asList(suggestion).indexOf(foundWord);
                    wordMeaningIntent.putExtra("id", SplashActivity.englishSuggestionList.get(position).getId());
                    wordMeaningIntent.putExtra("title", "English to Tagalog");
                } else {
                    position = Arrays.asList(suggestion).indexOf(foundWord);
                    wordMeaningIntent.putExtra("id", SplashActivity.filipinoSuggestionList.get(position).getId());
                    wordMeaningIntent.putExtra("title", "Tagalog to English");
                }
                // The word extra carries the search box text, not foundWord. The box is cleared
                // only after the new activity has been started.
                wordMeaningIntent.putExtra("word", dictionarySearch.getText().toString());
                wordMeaningIntent.putExtra("add_to_recent", true);
                startActivity(wordMeaningIntent);
                dictionarySearch.setText("");
            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(this, "Please check the word spelling or select appropriate language", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start, onCreate and onResume each load a banner, and every later resume loads a
        // fresh one.
        if (!((GlobalApplication) getApplication()).isPurchase) {
            showAdaptiveAds();
        }
    }

    /**
     * Runs only when a network is available. removeAllViews keeps repeated calls from stacking
     * banners. The adaptive size comes from AdaptiveAds and is set before loadAd, as AdView
     * requires.
     */
    private void showAdaptiveAds() {
        if (isNetworkConnected()) {
            AdaptiveAds adaptiveAds = new AdaptiveAds(this);
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            adContainerView.removeAllViews();
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = adaptiveAds.getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when no view has focus. requireNonNull then throws and the
            // catch only logs it, so the lifecycle call still completes.
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getWindow().getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Same guarded keyboard hiding as onPause.
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getWindow().getCurrentFocus()).getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home, the up arrow enabled in initializeView, acts like back. False is returned for
        // every item.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Same test as SplashActivity.isInternetOn: true only when an active network exists and
     * reports itself connected and available.
     */
    public boolean isNetworkConnected() {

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

}
