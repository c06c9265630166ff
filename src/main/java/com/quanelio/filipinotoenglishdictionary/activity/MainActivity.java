/*
 * Hosts the dictionary's home screen: a drawer, a toolbar with a search panel, and a fragment
 * container that starts with MainFragment. onCreate wires views, click handlers and suggestions in
 * that order, so listeners and the adapter attach to views already found by initializeView. A
 * search, from the keyboard's search action or a picked suggestion, goes through checkWord, which
 * asks DatabaseManager for a match, finds its id in the word lists held statically by
 * SplashActivity and opens WordMeaningActivity. The language switch sets isEnglish, which picks
 * the list that feeds both the suggestions and the id lookup, so the two must stay in step. Drawer
 * items and the back key move between fragments or start other screens.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.analytics.Analytics;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.dialogs.ExitBottomDialog;
import com.quanelio.filipinotoenglishdictionary.dialogs.RateDialogNew;
import com.quanelio.filipinotoenglishdictionary.fragment.AboutUsFragment;
import com.quanelio.filipinotoenglishdictionary.fragment.MainFragment;
import com.quanelio.filipinotoenglishdictionary.notifications.NotificationHelper;
import com.quanelio.filipinotoenglishdictionary.preferences.SharedPreference;

import java.io.IOException;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    public static final String BASE_URL = "https://dictionary-backend.example/";
    /**
     * Holds the last created instance so finishActivity can close it from static code; set in
     * onCreate.
     */
    public static Activity mActivity;
    public static int adsCounter = 0;
    private RateDialogNew rateDialogNew;
    /**
     * True selects the English list in loadSuggestions and checkWord; the switch's unchecked state
     * maps to true.
     */
    private boolean isEnglish = true;
    private AutoCompleteTextView dictionarySearch;
    private DrawerLayout mDrawerLayout;
    public NavigationView mNavigationView;
    public Toolbar mToolbar;
    /**
     * Word strings copied index for index from the current language list, so a position in this
     * array is also a position in that list, which checkWord relies on when reading the id.
     */
    private String[] suggestion;
    private int position = 0;
    private DatabaseManager dbManager;
    private SwitchCompat languageSwitch;
    private Analytics analytics;
    private ImageView backSearch;
    private ConstraintLayout searchLayout;

    private SharedPreference mSharedPreference;

    /**
     * Builds the screen, shows the interstitial, schedules both daily notifications, places the
     * first fragment and calls createDataBase before any search can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        analytics = new Analytics(this);


        analytics.sendScreenAnalytics(this, "Index Screen");

        // Set by the launching intent when it came from the word notification; read only at the
        // end of onCreate to log the tap.
        boolean wordNotification = getIntent().getBooleanExtra("word_notification", false);
        mActivity = this;

        NotificationHelper notificationHelper = new NotificationHelper(this);

        // Must run before allClicks and loadSuggestions, which use the views found here.
        initializeView();
        //set ads

        showInterstitialAd();

        //Set all clicks
        allClicks();
        //set Suggestion
        loadSuggestions();

        //start schedule for word notification
        notificationHelper.setWordOfTheDayEveryDay(notificationHelper.setAlarmTime(8, 0, "am"));

        //start schedule for quiz notification
        notificationHelper.setQuizOfTheDayEveryDay(notificationHelper.setAlarmTime(8, 0, "pm"));

        mSharedPreference = new SharedPreference(this);



        // On recreation the fragment manager restores the earlier fragments itself, so adding
        // MainFragment only on a fresh start avoids stacking a second copy in frame_container; the
        // first drawer item is checked to match.
        if (savedInstanceState == null) {
            MainFragment mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, mainFragment).commit();

            mNavigationView.getMenu().getItem(0).setChecked(true);
        }

        setDrawerContent(mNavigationView);

        /*Drawer Toggle Object Made*/
        ActionBarDrawerToggle mDrawerToggle = setupDrawerToggle();
        // syncState after adding the listener makes the toolbar's drawer icon match whether the
        // drawer starts open or closed.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        dbManager = new DatabaseManager(this);

        try {
            // A failure is reported with a toast and the activity carries on; dbManager stays
            // assigned for later searchWord calls.
            dbManager.createDataBase();
            dbManager.close();
        } catch (IOException e) {
            Toast.makeText(this, "Error creating database", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }



        if (wordNotification) {
            analytics.sendEventAnalytics("word_of_the_day_notification", "Notification_Tapped");
        }

    }

    /**
     * Finds the views and makes the toolbar the action bar; runs before any listener is attached.
     */
    private void initializeView() {
        rateDialogNew = new RateDialogNew(this);

        //layouts
        searchLayout = findViewById(R.id.searchLayout);
        backSearch = findViewById(R.id.backSearch);
        languageSwitch = findViewById(R.id.search_language_switch);

        //edittext
        dictionarySearch = findViewById(R.id.dictionary_search);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is set only after setSupportActionBar has made the toolbar the action bar.
        getSupportActionBar().setTitle(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.navigation_view);
        // A null tint lets the menu icons keep their own colours instead of the view's tint.
        mNavigationView.setItemIconTintList(null);
    }

    private void allClicks() {
        // Returns true only for the search action, so other editor actions keep their default
        // handling; the analytics event is sent for every action, search or not.
        dictionarySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                analytics.sendEventAnalytics("Dictionary_Search", "Tapped");
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = dictionarySearch.getText().toString();

                    // Empty text shows a toast instead of querying the database.
                    if (!word.equals("") && word != null) {
                        checkWord(word);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please write a word to search", Toast.LENGTH_SHORT).show();
                    }
                    flag = true;
                }
                return flag;
            }
        });

        // Hides the search panel without clearing its text.
        backSearch.setOnClickListener(v -> searchLayout.setVisibility(View.GONE));

        // A chosen suggestion is searched as is, along the same path as typed input.
        dictionarySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                analytics.sendEventAnalytics("Dictionary_Search", "Tapped");
                String selected = parent.getItemAtPosition(index).toString();
                position = Arrays.asList(suggestion).indexOf(selected);
                checkWord(selected);
            }
        });

        // Unchecked means English. Each change rebuilds the suggestion array so the adapter and
        // the id lookup in checkWord both use the newly chosen list.
        languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked) {
                    analytics.sendEventAnalytics("Dictionary_Language_Switch", "English Selected");
                    isEnglish = true;
                    dictionarySearch.setHint(getString(R.string.search_english));
                    loadSuggestions();

                } else {
                    analytics.sendEventAnalytics("Dictionary_Language_Switch", "Tagalog Selected");
                    isEnglish = false;
                    dictionarySearch.setHint(getString(R.string.search_filipino));
                    loadSuggestions();
                }
            }
        });
    }

    /**
     * Copies the words of the chosen static list into suggestion and hands them to a new adapter;
     * threshold 1 shows matches after a single typed character, so typing b already lists entries
     * beginning with b.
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

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.suggestion_layout, R.id.suggested_text, suggestion);
        dictionarySearch.setAdapter(adapter);
        dictionarySearch.setThreshold(1);
    }

    /**
     * An empty result from searchWord is treated as no match. Otherwise the returned word is
     * looked up in suggestion to get the index of its id in the matching static list. If that word
     * is not among the current language's suggestions, indexOf gives -1, List.get rejects it with
     * IndexOutOfBoundsException, and the catch turns that into a hint to check spelling or
     * language.
     */
    private void checkWord(String word) {
        //check for word validity
        String newWord = dbManager.searchWord(word);

        if (newWord.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No such word exists", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent searchIntent = new Intent(getApplicationContext(), WordMeaningActivity.class);

                if (isEnglish) {
                    position = Arrays.asList(suggestion).indexOf(newWord);
                    searchIntent.putExtra("id", SplashActivity.englishSuggestionList.get(position).getId());

                    searchIntent.putExtra("title", "English to Tagalog");
                } else {
                    position = Arrays.asList(suggestion).indexOf(newWord);
                    searchIntent.putExtra("id", SplashActivity.filipinoSuggestionList.get(position).getId());
                    searchIntent.putExtra("title", "Tagalog to English");
                }

                // The extra carries the text in the search box rather than newWord.
                searchIntent.putExtra("word", dictionarySearch.getText().toString());
                searchIntent.putExtra("add_to_recent", true);
                startActivity(searchIntent);

                // The panel is hidden and the box cleared only after the activity has started, so
                // on the exception path the typed text stays for correction.
                searchLayout.setVisibility(View.GONE);
                dictionarySearch.setText("");

            } catch (IndexOutOfBoundsException e) {
                Toast.makeText(getApplicationContext(), "Please check the word spelling or select appropriate language", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                selectDrawerItem(menuItem);
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.search_menu) {
            searchLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An already checked item only closes the drawer. Home pops the whole back stack and puts in a
     * fresh MainFragment when more than one entry exists, or pops the single entry, restoring the
     * fragment beneath; with an empty stack it changes nothing.
     */
    private void selectDrawerItem(MenuItem menuItem) {
        if (menuItem.isChecked()) {
            mDrawerLayout.closeDrawers();
            return;
        }

        int itemId = menuItem.getItemId();
        if (itemId == R.id.home) {
            analytics.sendEventAnalytics("Home", "Menu_Tapped");
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MainFragment()).commit();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
            }
        } else if (itemId == R.id.nav_fav) {
            analytics.sendEventAnalytics("favorite", "Menu_Tapped");
            startActivity(new Intent(this, FavoritesActivity.class));
        } else if (itemId == R.id.nav_recent) {
            analytics.sendEventAnalytics("RecentWords", "Menu_Tapped");
            startActivity(new Intent(this, RecentWordsActivity.class));
        } else if (itemId == R.id.nav_thesaurus) {
            analytics.sendEventAnalytics("Thesaurus", "Menu_Tapped");
            startActivity(new Intent(this, ThesaurusActivity.class));
        } else if (itemId == R.id.share) {
            analytics.sendEventAnalytics("Share_Menu", "Menu_Tapped");
            String targetUrl = "Check out this wonderful app! Download this App for free from:\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, targetUrl);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (itemId == R.id.rate_us) {
            analytics.sendEventAnalytics("RateUs", "Menu_Tapped");
            rateDialogNew.createRateUsDialog(false);
        } else if (itemId == R.id.about_us) {
            // About us is added to the back stack so the back key and the Home item can pop back
            // to the earlier fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new AboutUsFragment()).addToBackStack(null).commit();
        }
        mDrawerLayout.closeDrawers();
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Lets other code close the home screen through the static reference; does nothing if none was
     * ever created.
     */
    public static void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Order of checks: close an open drawer, else pop one back-stack entry, else on MainFragment
     * return pager pages 1 to 3 to page 0. Only on page 0, with no purchase recorded, does the
     * exit dialog show.
     */
    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (frag instanceof MainFragment) {
            MainFragment mainFragment = (MainFragment) frag;
            if (mainFragment.mViewPager.getCurrentItem() == 1) {
                mainFragment.mViewPager.setCurrentItem(0);
            } else if (mainFragment.mViewPager.getCurrentItem() == 2) {
                mainFragment.mViewPager.setCurrentItem(0);
            } else if (mainFragment.mViewPager.getCurrentItem() == 3) {
                mainFragment.mViewPager.setCurrentItem(0);
            } else {
                if (!((GlobalApplication) getApplication()).isPurchase) {
                    ExitBottomDialog exitBottomDialog = new ExitBottomDialog(this);
                    exitBottomDialog.show();
                }
            }
        }
    }

    /**
     * True only when an active network exists and reports both connected and available; no active
     * network gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }


    /**
     * Skipped when the application's isPurchase flag is set; otherwise the shared interstitial
     * instance is asked to show with this activity.
     */
    private void showInterstitialAd() {
        if (!(((GlobalApplication) getApplication()).isPurchase)) {
            InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(this);
        }
    }
}
