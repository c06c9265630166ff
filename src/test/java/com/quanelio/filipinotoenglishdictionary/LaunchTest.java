/*
 * Follows the first launch. Creating the splash screen copies the dictionary database and fills
 * the two static suggestion lists. The get-started image appears only after the main looper
 * advances six seconds. Tapping it starts MainActivity and finishes the splash.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashCopiesTheDictionaryAndGetStartedOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("database.db").exists());
        assertFalse(SplashActivity.englishSuggestionList.isEmpty());
        assertFalse(SplashActivity.filipinoSuggestionList.isEmpty());

        View getStarted = splash.findViewById(R.id.getStartedImageView);
        // The image may be either INVISIBLE or GONE before the timer, so the check only rules out
        // VISIBLE.
        assertNotEquals(View.VISIBLE, getStarted.getVisibility());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, getStarted.getVisibility());

        getStarted.performClick();
        Intent next = AppTestSupport.started(splash, MainActivity.class);
        // The splash finishes itself on the tap, so back does not return to it.
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen's toolbar, read through its field, carries the app name.
        assertEquals(splash.getString(R.string.app_name), main.mToolbar.getTitle().toString());
    }
}
