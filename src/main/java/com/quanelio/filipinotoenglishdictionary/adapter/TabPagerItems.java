/*
 * Holds one tab's title and indicator color, and maps a tab position to the fragment shown at that
 * position. createFragment has package access, so only code in this adapter package can build the
 * tab fragments.
 */
package com.quanelio.filipinotoenglishdictionary.adapter;

import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.fragment.HomeFragment;
import com.quanelio.filipinotoenglishdictionary.fragment.LearnFragment;
import com.quanelio.filipinotoenglishdictionary.fragment.ToolsFragment;

public class TabPagerItems {

    private final CharSequence mTitle;
    private final int mIndicatorColor;

    public TabPagerItems(CharSequence mTitle, int mIndicatorColor, int mDividerColor) {
        this.mTitle = mTitle;
        this.mIndicatorColor = mIndicatorColor;
    }

    /**
     * Positions 0, 1 and 2 give the home, learn and tools fragments from their newInstance
     * factories; any other position falls through the switch and returns null, so callers must
     * keep positions in 0 to 2.
     */
    Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HomeFragment.newInstance();
                break;
            case 1:
                fragment = LearnFragment.newInstance();
                break;
            case 2:
                fragment = ToolsFragment.newInstance();
                break;
        }
        return fragment;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }
}
