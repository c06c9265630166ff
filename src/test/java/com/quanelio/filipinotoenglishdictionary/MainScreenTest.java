/*
 * Drives the main screen under Robolectric and checks its navigation: the three-tab pager,
 * back-button handling, and the drawer's About us, rate and share entries. Each test launches a
 * fresh MainActivity with AppTestSupport.launchMain, then clicks views or calls onBackPressed, and
 * calls AppTestSupport.idle where queued work must run before results are checked. Dialogs are
 * read back through ShadowDialog.getLatestDialog. Started intents are read through next, which
 * skips intents aimed at AdActivity so an ad screen started alongside cannot hide the intent under
 * test. rate chains the rating dialog into next, so rating outcomes are checked as plain intents.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdActivity;
import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.dialogs.ExitBottomDialog;
import com.quanelio.filipinotoenglishdictionary.fragment.AboutUsFragment;
import com.quanelio.filipinotoenglishdictionary.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void threeTabsFollowTapsAndSwipesAndBackReturnsToTheFirst() {
        MainActivity main = AppTestSupport.launchMain().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The tab strip's first child holds one view per tab, so indexing its children reaches
        // each tab's label.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(0);
        String[] titles = {"Translate", "Home", "Tools"};
        assertEquals(3, tabs.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertTrue(tabs.getChildAt(0).isSelected());
        // With the pager on page 0, ViewPager's default offscreen limit of one leaves page 2
        // unbuilt, so the spell-check button from that page is not in the view tree yet.
        assertNull(main.findViewById(R.id.spell_check_tab));

        tabs.getChildAt(2).performClick();
        // Idling lets the page switch and the new page's creation finish before the pager and the
        // tool button are checked.
        AppTestSupport.idle();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.spell_check_tab));

        // A swipe is simulated by setting the pager page directly, and the tab selection is
        // expected to follow the pager.
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());

        pager.setCurrentItem(2);
        // Back from a page other than the first is expected to return to page 0 rather than exit,
        // with no exit dialog shown.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnTheFirstPageAsksUnpaidUsersToExit() {
        MainActivity main = AppTestSupport.launchMain().get();
        ((GlobalApplication) main.getApplication()).isPurchase = true;
        // A paid user pressing back on the first page gets no exit sheet.
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());

        ((GlobalApplication) main.getApplication()).isPurchase = false;
        // An unpaid user gets the ExitBottomDialog sheet; No only dismisses it and leaves the
        // activity running.
        main.onBackPressed();
        AppTestSupport.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ExitBottomDialog && sheet.isShowing());
        sheet.findViewById(R.id.bottomDialogNoBtn).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(main.isFinishing());

        // A second back shows a fresh sheet, and Yes finishes the activity.
        main.onBackPressed();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialogYesBtn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutUsOpensFromTheDrawerAndBackReturnsToTheTabs() {
        MainActivity main = AppTestSupport.launchMain().get();
        // performIdentifierAction runs the drawer item's handler as if the user had picked it.
        main.mNavigationView.getMenu().performIdentifierAction(R.id.about_us, 0);
        AppTestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AboutUsFragment);
        assertEquals("About us", main.mToolbar.getTitle().toString());

        // Back from About us is expected to put MainFragment back in frame_container and restore
        // the app-name title and the tabs.
        main.onBackPressed();
        AppTestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
        assertEquals(main.getString(R.string.app_name), main.mToolbar.getTitle().toString());
        assertNotNull(main.findViewById(R.id.main_tabs));
    }

    @Test
    public void rateUsSendsFiveStarsToTheStoreAndFewerToFeedback() {
        MainActivity main = AppTestSupport.launchMain().get();
        // Five stars leads to a view intent for this package's store page.
        Intent store = rate(main, 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        // Three stars leads instead to a send intent targeted at the Gmail package with a feedback
        // address.
        Intent mail = rate(main, 3);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("feedback@dictionary-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        MainActivity main = AppTestSupport.launchMain().get();
        // Share starts a chooser that wraps a send intent whose text holds the store page for this
        // package.
        main.mNavigationView.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    /**
     * Opens the rating dialog from the drawer, sets the given stars, submits, checks the dialog
     * closed and returns the next non-ad started intent.
     */
    private static Intent rate(MainActivity main, int stars) {
        main.mNavigationView.getMenu().performIdentifierAction(R.id.rate_us, 0);
        AppTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.pdfRatingBar)).setRating(stars);
        dialog.findViewById(R.id.submitRating).performClick();
        assertFalse(dialog.isShowing());
        return next(main);
    }

    /**
     * Pops started intents off the shadow's queue, discarding those aimed at AdActivity; an
     * implicit intent with no component ends the loop, and an empty queue yields null.
     */
    private static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(AdActivity.class.getName()));
        return intent;
    }
}
