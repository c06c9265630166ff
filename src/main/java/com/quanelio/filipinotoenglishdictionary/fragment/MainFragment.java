/*
 * Hosts a three-tab pager (translate, home, tools) with a sliding tab strip and places ads around
 * it. onCreate builds the tab list, and onCreateView inflates the layout, binds the pager and tab
 * strip and starts the ads. onViewCreated then attaches the pager adapter and links the tab strip
 * to it. A native ad is requested only when a network is connected, and the banner is added only
 * for users without a purchase who also have a connection. The host must be MainActivity, since
 * its toolbar is cast and changed here.
 */
package com.quanelio.filipinotoenglishdictionary.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.adapter.MainPagerAdapter;
import com.quanelio.filipinotoenglishdictionary.adapter.TabPagerItems;
import com.quanelio.filipinotoenglishdictionary.ads.AdaptiveAds;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.tabutils.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

    public ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * The order here is the tab order; the adapter and the indicator colorizer both index this
     * list by position.
     */
    private final List<TabPagerItems> mTabs = new ArrayList<>();

    FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tab gets its title plus the white and primary colors.
        mTabs.add(new TabPagerItems(getString(R.string.translate),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.colorPrimary)
        ));

        mTabs.add(new TabPagerItems(getString(R.string.home),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.colorPrimary)
        ));

        mTabs.add(new TabPagerItems(getString(R.string.tools),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.colorPrimary)
        ));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initializeView(view);

        // This is assigned before showAdaptiveAds, which adds the banner to this container.
        adContainerView = view.findViewById(R.id.ad_view_container);

        // With no connection, no native ad request is made and the loading label is made visible
        // instead.
        if(isInternetOn()) NativeAdKt.refreshAd(requireActivity(), view.findViewById(R.id.adFrame), R.layout.custom_ad_fragments);
        else view.<TextView>findViewById(R.id.loadingTv).setVisibility(View.VISIBLE);

        if (!((GlobalApplication) requireActivity().getApplication()).isPurchase) {
            showAdaptiveAds();
        }
        return view;
    }

    private void showAdaptiveAds() {
        if (isInternetOn()) {
            AdaptiveAds adaptiveAds = new AdaptiveAds(getContext());

            // The unit id and the size are both set before loadAd, because the ads SDK needs both
            // before it can load.
            AdView adView = new AdView(getContext());
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = adaptiveAds.getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);

        }
    }

    public boolean isInternetOn() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and so false; otherwise the network must be both connected
        // and available.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager makes the tab pages children of this fragment.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(),
                getActivity(), mTabs);
        mViewPager.setAdapter(mainPagerAdapter);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The position comes from the tab strip and indexes mTabs, so the adapter must not
                // expose more pages than mTabs holds.
                return mTabs.get(position).getIndicatorColor();
            }
        });

    }

    private void initializeView(View view) {
        // On API 21 and up, the toolbar loses its elevation and the tab strip gets it instead, so
        // the shadow falls below the tabs rather than between the toolbar and the tabs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((MainActivity) getActivity()).mToolbar.setElevation(0);
        }
        mSlidingTabLayout = view.findViewById(R.id.main_tabs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSlidingTabLayout.setElevation(getResources().getDimension(R.dimen._5sdp));
        }
        mViewPager = view.findViewById(R.id.main_pager);
    }

    @Override
    public void onResume() {
        // The title is reset on each resume so the toolbar shows the app name.
        super.onResume();
        ((MainActivity) getActivity()).mToolbar.setTitle(getString(R.string.app_name));
    }
}
