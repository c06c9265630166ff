package com.quanelio.filipinotoenglishdictionary.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one per tab; each page's fragment comes from its tab.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<TabPagerItems> mTabs;

    public MainPagerAdapter(FragmentManager fragmentManager, Activity activity, List<TabPagerItems> mTabs) {
        // The default behaviour keeps setUserVisibleHint calls, which the pages use to hide the
        // keyboard when they leave view.
        super(fragmentManager);
        this.mTabs = mTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position).createFragment(position);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
