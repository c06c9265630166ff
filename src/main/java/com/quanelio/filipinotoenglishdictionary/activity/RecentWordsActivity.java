/*
 * Lists the words recently viewed, as stored by DatabaseManager. Tapping a word opens
 * WordMeaningActivity for it. A long press asks for confirmation, then removes the word from the
 * database and the list. onResume reloads the list and builds a new adapter, so changes made on
 * other screens show on return. The screen also shows an interstitial on create, native ads when
 * online and a banner for users who have not purchased. It swaps between a big and a small native
 * ad layout depending on how many words there are.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.adapter.RecentWordsAdapter;
import com.quanelio.filipinotoenglishdictionary.ads.AdaptiveAds;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.FavoritesModel;

import java.util.ArrayList;

public class RecentWordsActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView noRecentsText;
    private ListView recentsView;
    /**
     * Created in onCreate, before the first onResume, which queries it.
     */
    DatabaseManager dbManager;
    RecentWordsAdapter adapter;
    /**
     * Replaced on every onResume; the click listeners read this field when a click happens, so
     * they always see the current list.
     */
    ArrayList<FavoritesModel> recentsList = new ArrayList<>();
    /**
     * Exactly one of these two ad views is made visible, chosen in onResume by list length.
     */
    private View includeBigNative, includeSmall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_words);
        initializeView();

        showInterstitialAd();
        // Online, two native ads load, one into the splash frame and one into the index frame.
        if (isNetworkConnected()) {
            NativeAdKt.refreshAd(this, findViewById(R.id.adFrameSplash), R.layout.custom_ad_splash);
            NativeAdKt.refreshAd(this, findViewById(R.id.adFrame), R.layout.custom_ad_index);
        } else {
            TextView loadingTv = findViewById(R.id.loadingTv);
            loadingTv.setVisibility(View.VISIBLE);
        }

        if (!((GlobalApplication) getApplication()).isPurchase) {
            showAdaptiveAds();
        }

        dbManager = new DatabaseManager(this);

        // position indexes recentsList. A languageId of 0 sets the title "Tagalog to English", and
        // any other value sets "English to Tagalog". add_to_recent is passed as false.
        recentsView.setOnItemClickListener((parent, view, position, id) -> {
            Intent wordMeaningActivity = new Intent(RecentWordsActivity.this, WordMeaningActivity.class);
            wordMeaningActivity.putExtra("id", recentsList.get(position).getId());
            if (recentsList.get(position).getLanguageId() == 0) {
                wordMeaningActivity.putExtra("title", "Tagalog to English");
            } else {
                wordMeaningActivity.putExtra("title", "English to Tagalog");
            }
            wordMeaningActivity.putExtra("word", recentsList.get(position).getWord());
            wordMeaningActivity.putExtra("add_to_recent", false);
            startActivity(wordMeaningActivity);
        });

        // Returns true to consume the long press, so the item click listener does not also fire.
        recentsView.setOnItemLongClickListener((parent, view, position, id) -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RecentWordsActivity.this);
            alertDialogBuilder.setTitle("Confirm Remove");
            alertDialogBuilder.setMessage("Are you sure you want to remove this word from recents?");
            alertDialogBuilder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Removes by id from the database, then by the same position from the list,
                    // then notifies the adapter so the row disappears. The empty text and the ad
                    // layout update only on the next onResume.
                    dbManager.removeRecents(recentsList.get(position).getId());
                    recentsList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return true;
        });
    }

    // Binds the toolbar, native ad containers and recent words views from the layout
    private void initializeView() {
        mToolbar = findViewById(R.id.toolbar);
        includeBigNative = findViewById(R.id.includeBigNative);
        includeSmall = findViewById(R.id.includeSmall);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.recent_words));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
        }
        noRecentsText = findViewById(R.id.no_recent_words_text);
        recentsView = findViewById(R.id.recent_words_view);

    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnected() && ni.isAvailable());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is read again on each resume, so a word viewed elsewhere appears on return.
        recentsList = dbManager.getRecentWords();

        if (recentsList.size() == 0) {
            noRecentsText.setVisibility(View.VISIBLE);
        } else {
            noRecentsText.setVisibility(View.GONE);
        }
        adapter = new RecentWordsAdapter(RecentWordsActivity.this, recentsList);
        recentsView.setAdapter(adapter);

        if (!((GlobalApplication) getApplication()).isPurchase) {
            showAdaptiveAds();
        }

        // For example, 3 recent words show the small native ad, while 0 to 2 words leave room for
        // the big one.
        if (recentsList.size() > 2) {
            includeBigNative.setVisibility(View.GONE);
            includeSmall.setVisibility(View.VISIBLE);
        } else {
            includeBigNative.setVisibility(View.VISIBLE);
            includeSmall.setVisibility(View.GONE);
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return false;
    }

    /**
     * Does nothing offline. Otherwise it swaps a new banner, sized by AdaptiveAds, into
     * ad_view_container in place of any earlier one. Because it is called from onCreate and every
     * onResume, the container never holds more than one banner.
     */
    private void showAdaptiveAds() {
        if (isNetworkConnected()) {
            AdaptiveAds adaptiveAds = new AdaptiveAds(RecentWordsActivity.this);
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            adContainerView.removeAllViews();
            AdView adView = new AdView(RecentWordsActivity.this);

            adView.setAdUnitId(getString(R.string.admob_banner_id));

            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = adaptiveAds.getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Skipped for purchased users; otherwise the shared InterstitialAdUpdated instance is asked to
     * show an interstitial over this screen.
     */
    private void showInterstitialAd() {
        if (!((GlobalApplication) getApplication()).isPurchase) {
            InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(RecentWordsActivity.this);
        }
    }
}
