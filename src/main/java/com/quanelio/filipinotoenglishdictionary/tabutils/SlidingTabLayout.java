/*
 * A horizontal scroll view whose only child is a LinearLayout strip. setViewPager rebuilds that
 * strip with one bold, white, all-caps TextView per adapter page and registers a page listener.
 * selectTab marks one tab selected, scrolls to it and invalidates the view, and dispatchDraw then
 * paints the underline under the pager's current item. The underline appears only once both a
 * pager and a colorizer are set. setDistributeEvenly must be called before setViewPager to have
 * any effect.
 */
package com.quanelio.filipinotoenglishdictionary.tabutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page, titled by the adapter's page title. Tapping a tab
 * shows its page, and the selected tab follows page swipes, underlined in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The tabs are the strip's children, indexed the same way as the pager's pages.
     */
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private TabColorizer mTabColorizer;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip at least as wide as the view, so evenly weighted tabs stretch across the
        // screen.
        setFillViewport(true);
        // 3 dp converted to pixels and truncated by the cast: 4.5 at density 1.5 becomes 4, and 9
        // at density 3.0 stays 9.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When true, the tabs share the strip's width equally. Takes effect on the next setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Drops the tabs from any earlier call before rebuilding.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // The pager's adapter must already be set. The page count and titles are read only here,
        // so later adapter changes need another setViewPager call.
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp of padding on every side, for example 24 px at density 2.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            // Zero width with weight 1 splits the strip equally; otherwise each tab is as wide as
            // its text plus padding.
            mTabStrip.addView(tab, mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the starting page, since onPageSelected fires only on later changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Exactly one tab is selected when position is in range; an out-of-range position
            // deselects them all.
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Brings the tab's left edge to the view's left edge.
            smoothScrollTo(tab.getLeft(), 0);
        }
        // Triggers dispatchDraw, so the underline moves to the new tab.
        invalidate();
    }

    /**
     * Draws the indicator under the selected tab, in the colour the colorizer gives for it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Reads the pager's current item rather than the last selected tab, so the underline jumps
        // to the new tab instead of sliding.
        View tab = mViewPager == null ? null : mTabStrip.getChildAt(mViewPager.getCurrentItem());
        if (tab != null && mTabColorizer != null) {
            mIndicatorPaint.setColor(mTabColorizer.getIndicatorColor(mViewPager.getCurrentItem()));
            // Spans the tab from its left to its right edge, across the bottom mIndicatorHeight
            // pixels of this view.
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
