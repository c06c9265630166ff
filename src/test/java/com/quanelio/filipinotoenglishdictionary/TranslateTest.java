/*
 * Robolectric tests drive the Translate tab of MainActivity against one backend process, which is
 * started before the class's tests and stopped after them. Each test finds the tab's HomeFragment,
 * fills key_word_text, clicks translate_button and reads translated_text. The tests then work the
 * copy, speaker, delete and language-switch controls and check toasts, the clipboard, the spoken
 * text and the saved preference.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.fragment.HomeFragment;
import com.quanelio.filipinotoenglishdictionary.preferences.SharedPreference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /**
     * One process serves every test in the class, so any state it keeps carries from one test to
     * the next.
     */
    private static Process backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestSupport.startBackend(0);
    }

    @AfterClass
    public static void stopBackend() {
        AppTestSupport.stopBackend(backend);
    }

    /**
     * The tab pages are children of the fragment in frame_container, not of the activity's own
     * manager, so the search goes one level down and returns the first HomeFragment found; with
     * none, the test fails with an AssertionError.
     */
    private static HomeFragment translateTab(MainActivity main) {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        for (Fragment page : mainFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) {
                return (HomeFragment) page;
            }
        }
        throw new AssertionError("no Translate tab");
    }

    private static String text(HomeFragment home, int id) {
        return ((TextView) home.requireView().findViewById(id)).getText().toString();
    }

    private static String translate(HomeFragment home, String input) throws InterruptedException {
        ((TextView) home.requireView().findViewById(R.id.key_word_text)).setText(input);
        home.requireView().findViewById(R.id.translate_button).performClick();
        // The answer does not arrive at once, so this polls for up to 100 rounds of a 50 ms sleep
        // plus an idle call, about 5 s of sleeping, and stops as soon as translated_text is not
        // empty. On time-out it returns the empty text, so the caller's assertion fails instead of
        // hanging.
        for (int i = 0; i < 100 && text(home, R.id.translated_text).isEmpty(); i++) {
            Thread.sleep(50);
            AppTestSupport.idle();
        }
        return text(home, R.id.translated_text);
    }

    @Test
    public void translatesBothWaysAndTheSwitchPersists() throws Exception {
        MainActivity main = AppTestSupport.launchMain().get();
        HomeFragment home = translateTab(main);
        assertEquals("English", text(home, R.id.english_label));
        assertEquals("Tagalog", text(home, R.id.filipino_label));
        // Words with no dictionary entry, like "and", come back unchanged, which is why the
        // English word stays in the output.
        assertEquals("ina and aso", translate(home, "mother and dog"));

        home.requireView().findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ina and aso", clipboard.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        home.requireView().findViewById(R.id.speaker).performClick();
        assertEquals("ina and aso", shadowOf(home.textToSpeech).getLastSpokenText());
        home.requireView().findViewById(R.id.delete).performClick();
        assertEquals("", text(home, R.id.key_word_text));
        assertEquals("", text(home, R.id.translated_text));

        // The switch swaps the labels and saves the choice, so the next translation goes from
        // Tagalog to English: kumain becomes eat, kanin becomes rice, and ng, which has no entry,
        // is kept.
        home.requireView().findViewById(R.id.ic_switch_language).performClick();
        assertEquals("Tagalog", text(home, R.id.english_label));
        assertEquals("English", text(home, R.id.filipino_label));
        assertTrue(new SharedPreference(main).getIsFilipinoLanguage());
        assertEquals("eat ng rice", translate(home, "kumain ng kanin"));

        // A freshly built second MainActivity must show the swapped labels too, so the choice has
        // to be read back from the preference.
        HomeFragment again = translateTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Tagalog", text(again, R.id.english_label));
        assertEquals("English", text(again, R.id.filipino_label));
    }

    @Test
    public void closingTheScreenWhileATranslationRunsReleasesTheSpeechEngineWithoutACrash() {
        ActivityController<MainActivity> main = AppTestSupport.launchMain();
        HomeFragment home = translateTab(main.get());
        // With Runnable::run as the executor, an AsyncTask's background work runs inline on the
        // thread that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((TextView) home.requireView().findViewById(R.id.key_word_text)).setText("dog");
        home.requireView().findViewById(R.id.translate_button).performClick();
        // The screen is torn down right after the click; the test passes only if nothing throws,
        // here or in the idle that follows, and the speech engine ends up shut down.
        main.pause().stop().destroy();
        AppTestSupport.idle();
        assertTrue(shadowOf(home.textToSpeech).isShutdown());
    }

    @Test
    public void emptyInputSendsNothingAndTheToolsSayNoText() {
        HomeFragment home = translateTab(AppTestSupport.launchMain().get());
        ShadowDialog.reset();
        for (String input : new String[] {"   ", ""}) {
            // Resetting on each round makes sure the toast being checked comes from this click.
            ShadowToast.reset();
            ((TextView) home.requireView().findViewById(R.id.key_word_text)).setText(input);
            home.requireView().findViewById(R.id.translate_button).performClick();
            AppTestSupport.idle();
            assertEquals("Enter some word", ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", text(home, R.id.translated_text));

        home.requireView().findViewById(R.id.copy).performClick();
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());
        // Copy and speaker show the same message, so without this reset the next check would pass
        // even if the speaker showed no toast.
        ShadowToast.reset();
        home.requireView().findViewById(R.id.speaker).performClick();
        assertEquals("No text found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.textToSpeech).getLastSpokenText());
        home.requireView().findViewById(R.id.delete).performClick();
        // assertEquals compares exactly, so the capital F in the delete message is part of what is
        // checked.
        assertEquals("No text Found", ShadowToast.getTextOfLatestToast());
    }
}
