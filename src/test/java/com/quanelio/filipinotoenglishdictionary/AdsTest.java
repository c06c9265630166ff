/*
 * Robolectric tests for how ads and purchase state behave across the app's screens. They tap get
 * started on SplashActivity and collect the activities it launched. They also build screens
 * through ActivityControllers and count the children of each screen's banner container. Purchase
 * state is set either directly on GlobalApplication or through IabHelper's test purchases, which
 * the @After method clears.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quanelio.filipinotoenglishdictionary.activity.FavoritesActivity;
import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.PronunciationActivity;
import com.quanelio.filipinotoenglishdictionary.activity.QuizOfTheDayActivity;
import com.quanelio.filipinotoenglishdictionary.activity.RecentWordsActivity;
import com.quanelio.filipinotoenglishdictionary.activity.SplashActivity;
import com.quanelio.filipinotoenglishdictionary.activity.ThesaurusActivity;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.preferences.PurchasePreference;
import com.quanelio.filipinotoenglishdictionary.utils.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The Robolectric application, cast so the tests can read and set isPurchase directly.
     */
    private final GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
    /** The screens that load a banner on create and again on every resume. */
    private static final List<Class<? extends Activity>> RESUMED_BANNER_SCREENS = Arrays.asList(PronunciationActivity.class,
            QuizOfTheDayActivity.class, ThesaurusActivity.class, FavoritesActivity.class, RecentWordsActivity.class);

    /**
     * Runs after every test, so a test purchase cannot make a later test count as purchased.
     */
    @After
    public void clearPurchases() {
        IabHelper.clearTestPurchases();
    }

    @Test
    public void unpaidStartShowsTheInterstitialNativeAdAndBanner() {
        // An unpaid start launches MainActivity and the interstitial's AdActivity, and nothing
        // else.
        Map<String, Intent> started = getStarted();
        assertEquals(Set.of(MainActivity.class.getName(), AdActivity.class.getName()), started.keySet());

        // Built from the intent Splash actually started, so any extras it carried reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started.get(MainActivity.class.getName())).setup().get();
        // Lets posted work, such as the native ad callback, run before the frame is checked.
        AppTestSupport.idle();
        ViewGroup adFrame = main.findViewById(R.id.adFrame);
        // The frame's first child must be the inflated NativeAdView, and its headline must hold
        // the test ad's text.
        assertTrue(adFrame.getChildAt(0) instanceof NativeAdView);
        assertEquals("Test Ad", ((TextView) adFrame.findViewById(R.id.ad_headline)).getText().toString());
        AdView banner = (AdView) ((ViewGroup) main.findViewById(R.id.ad_view_container)).getChildAt(0);
        // One child inside the AdView means exactly one loaded banner.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void aResumedScreenShowsOneBannerNotOneMorePerResume() throws Exception {
        // These screens are built against the dictionary database, so it is created before any of
        // them.
        new DatabaseManager(app).createDataBase();
        for (Class<? extends Activity> screen : RESUMED_BANNER_SCREENS) {
            ViewGroup banners = bannersAfterAResume(screen);
            // The screen's name is the failure message, so a failure names the screen that added
            // another banner.
            assertEquals(screen.getSimpleName(), 1, banners.getChildCount());
            assertEquals(1, ((AdView) banners.getChildAt(0)).getChildCount());
        }
    }

    @Test
    public void purchaseSetByTheTestShowsNoInterstitialAndNoBanner() {
        // Set on the application before Splash runs, unlike the billing test, which goes through
        // the store.
        app.isPurchase = true;
        Map<String, Intent> started = getStarted();
        // No AdActivity here: only MainActivity was started.
        assertEquals(Set.of(MainActivity.class.getName()), started.keySet());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started.get(MainActivity.class.getName())).setup().get();
        // A purchased MainActivity starts no further activity on its own.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_view_container)).getChildCount());

        List<Class<? extends Activity>> screens = new ArrayList<>(RESUMED_BANNER_SCREENS);
        // WordMeaningActivity is checked only here, where the expectation is that no banner
        // appears.
        screens.add(WordMeaningActivity.class);
        for (Class<? extends Activity> screen : screens) {
            assertEquals(screen.getSimpleName(), 0, bannersAfterAResume(screen).getChildCount());
        }
    }

    @Test
    public void billingQueryLeavesTheAppUnpaidUnlessTheStoreHoldsThePurchase() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.idle();
        // With no store purchase, the app stays unpaid both in memory and in the saved preference.
        assertFalse(app.isPurchase);
        assertFalse(new PurchasePreference(app).getPurchased());

        // Puts a purchase of sku_unlock into the test store for the second Splash to find.
        IabHelper.addTestPurchase("sku_unlock", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.idle();
        assertTrue(app.isPurchase);
        assertTrue(new PurchasePreference(app).getPurchased());
        assertEquals("App is already purchased", ShadowToast.getTextOfLatestToast());
    }

    /** The banner container of the screen once it has opened, been left and come back. */
    private static ViewGroup bannersAfterAResume(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // One pause and one resume: a screen that adds a banner on every resume would now hold
        // two.
        controller.pause().resume();
        AppTestSupport.idle();
        return controller.get().findViewById(R.id.ad_view_container);
    }

    /** Taps get started once Splash's timer has run (its interstitial loaded); what it started, by class. */
    private static Map<String, Intent> getStarted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper six seconds of fake time, so Splash's delayed work runs before
        // the tap.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        splash.findViewById(R.id.getStartedImageView).performClick();
        Map<String, Intent> started = new HashMap<>();
        // Drains the started-activity queue; a second intent for the same class would overwrite
        // the first one in the map.
        for (Intent intent; (intent = shadowOf(splash).getNextStartedActivity()) != null; ) {
            started.put(intent.getComponent().getClassName(), intent);
        }
        return started;
    }
}
