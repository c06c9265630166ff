/*
 * Shows the user's saved favorite words from the local database as a list and opens the
 * word-meaning screen for a tapped entry. onCreate sets up the toolbar and views, may show an
 * interstitial and native ads, and registers the click listener. onResume then reloads the
 * favorites through DatabaseManager each time the screen comes back, so words added or removed
 * elsewhere appear. Banner ads are requested only when the application's isPurchase flag is false
 * and a network is connected. The number of favorites decides which native-ad container is
 * visible.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.adapter.FavoritesAdapter;
import com.quanelio.filipinotoenglishdictionary.ads.AdaptiveAds;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.FavoritesModel;

import java.util.ArrayList;

public class FavoritesActivity extends AppCompatActivity {
	private TextView noFavoritesText;
	private Toolbar mToolbar;
	private DatabaseManager dbManager;
	/**
	 * Replaced whole in onResume; the click listener reads this field at tap time, so positions
	 * line up with the adapter built from the same list.
	 */
	private ArrayList<FavoritesModel> favoritesList = new ArrayList<>();
	private ListView favoritesView;
	private FavoritesAdapter adapter;
	private View includeBigNative;
	private View includeSmall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		initializeView();
		showInterstitialAd();
		// With no connection the native ads are skipped and the loadingTv text is shown instead.
		if (isNetworkConnected()) {
			NativeAdKt.refreshAd(this,  findViewById(R.id.adFrameSplash),R.layout.custom_ad_splash);
			NativeAdKt.refreshAd(this,  findViewById(R.id.adFrame),R.layout.custom_ad_index);
		}
		else {
			TextView textView=findViewById(R.id.loadingTv);
			textView.setVisibility(View.VISIBLE);
		}
		// The banner is only for users without a purchase; the same check runs again in onResume.
		if (!((GlobalApplication) getApplication()).isPurchase){
			showAdaptiveAds();
		}
		// Must exist before onResume runs, because onResume reads the favorites through it.
		dbManager = new DatabaseManager(FavoritesActivity.this);
		favoritesView
				.setOnItemClickListener((parent, view, position, id) -> {
					Intent intent = new Intent(FavoritesActivity.this,
							WordMeaningActivity.class);
					intent.putExtra("id",
							favoritesList.get(position).getId());
					// Language id 0 marks a Tagalog-to-English entry; any other value gets the
					// English-to-Tagalog title.
					if (favoritesList.get(position).getLanguageId() == 0)
						intent.putExtra("title", "Tagalog to English");
					else
						intent.putExtra("title", "English to Tagalog");
					intent.putExtra("word",
							favoritesList.get(position).getWord());
					startActivity(intent);
				});
	}

	private void initializeView() {
		mToolbar = findViewById(R.id.toolbar);
		includeBigNative = findViewById(R.id.includeBigNative);
		includeSmall = findViewById(R.id.includeSmall);

		setSupportActionBar(mToolbar);
		// The action bar is present here because setSupportActionBar was just called with the
		// toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.favorites));
		// The elevation setter is only available from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
		}

		noFavoritesText = findViewById(R.id.no_favorites_text);
		favoritesView = findViewById(R.id.favorites_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		favoritesList = dbManager.getFavoriteWords();
		// An empty result shows the empty-state text; otherwise it is hidden.
		if (favoritesList.size() == 0) {
			noFavoritesText.setVisibility(View.VISIBLE);
		} else {
			noFavoritesText.setVisibility(View.GONE);
		}
		adapter = new FavoritesAdapter(FavoritesActivity.this, favoritesList);
		favoritesView.setAdapter(adapter);

		if (!((GlobalApplication) getApplication()).isPurchase){
			showAdaptiveAds();
		}

		// Three or more favorites show the small native container; zero to two show the big one.
		if (favoritesList.size()>2){
			includeBigNative.setVisibility(View.GONE);
			includeSmall.setVisibility(View.VISIBLE);
		}
		else {
			includeBigNative.setVisibility(View.VISIBLE);
			includeSmall.setVisibility(View.GONE);
		}
	}

	private void showAdaptiveAds (){
		if (isNetworkConnected()) {
			AdaptiveAds adaptiveAds = new AdaptiveAds(this);

			FrameLayout adContainerView =  findViewById(R.id.ad_view_container);
			// Clearing first keeps a new banner from stacking on one added earlier, since this
			// runs from both onCreate and onResume.
			adContainerView.removeAllViews();

			// Create an ad request.
			AdView adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.admob_banner_id));
			adContainerView.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();

			// The adaptive size from AdaptiveAds is set before loadAd is called.
			adView.setAdSize(adaptiveAds.getAdSize());
			adView.loadAd(adRequest);
		}
	}

	private void showInterstitialAd() {
		if (!((GlobalApplication) getApplication()).isPurchase){
			InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(FavoritesActivity.this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returning false even for home lets the default menu handling continue.
		return false;
	}
	/**
	 * Counts as connected only if an active network exists and reports both connected and
	 * available; a null result means no active network.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
	}
}
