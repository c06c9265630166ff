/*
 * Robolectric tests open WordMeaningActivity with an intent carrying a word id, a title, the word
 * and an add_to_recent flag, and check what the screen shows and what it writes to the dictionary
 * database. Before each test, a DatabaseManager is created and createDataBase is called on it; the
 * same manager later reads back the recents and favorite flags that the screen set. Other checks
 * cover the share chooser, speaking the word, and the speech engine being shut down when the
 * screen is destroyed.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordMeaningTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseManager database;

    @Before
    public void copyDictionary() throws Exception {
        database = new DatabaseManager(context);
        database.createDataBase();
    }

    @Test
    public void showsMeaningsInBothDirectionsAndAddsToRecentsWhenAsked() {
        // When opened with add_to_recent true, entry 19 gets recents flag 1.
        WordMeaningActivity english = open(19, "English to Tagalog", "dog", true).get();
        assertEquals("dog", text(english, R.id.word));
        assertEquals("aso", text(english, R.id.meaning));
        assertEquals("English to Tagalog", english.getSupportActionBar().getTitle());
        assertEquals(1, database.getRecents(19));

        // Opened without the flag, entry 64 keeps 0, and exactly one recent word exists: the one
        // added above.
        WordMeaningActivity tagalog = open(64, "Tagalog to English", "aso", false).get();
        assertEquals("dog", text(tagalog, R.id.meaning));
        assertEquals(0, database.getRecents(64));
        assertEquals(1, database.getRecentWords().size());
    }

    @Test
    public void favoriteToggleShareAndSpeakAndClosingReleasesTheSpeechEngine() {
        ActivityController<WordMeaningActivity> screen = open(55, "Tagalog to English", "kanin", false);
        WordMeaningActivity activity = screen.get();

        // The button toggles the flag: the first click sets it to 1 and the second clears it, and
        // each click shows its own toast.
        activity.findViewById(R.id.favorite_button).performClick();
        assertEquals(1, database.getFavorite(55));
        assertEquals("Favorite Added", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.favorite_button).performClick();
        assertEquals(0, database.getFavorite(55));
        assertEquals("Favorite Removed", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.shareText).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Other activities may start before the chooser, so started intents are skipped until one
        // is ACTION_CHOOSER; if none comes, getNextStartedActivity gives null and the test fails
        // with an exception.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject and the text are both the meaning, rice, not the word kanin.
        assertEquals("rice", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("rice", send.getStringExtra(Intent.EXTRA_TEXT));

        TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(textToSpeech);
        // The test reports a successful engine start itself, through the stored listener, before
        // it clicks speak.
        shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        activity.findViewById(R.id.icon_text_to_speech).performClick();
        // Speaking uses the word, kanin, not its meaning.
        assertEquals("kanin", shadowOf(textToSpeech).getLastSpokenText());

        screen.pause().stop().destroy();
        assertTrue(shadowOf(textToSpeech).isShutdown());
    }

    /**
     * Builds the intent, brings the activity to resumed with setup, then idles before returning
     * the controller, so a test can drive the rest of the lifecycle.
     */
    private ActivityController<WordMeaningActivity> open(int id, String title, String word, boolean addToRecent) {
        Intent intent = new Intent(context, WordMeaningActivity.class).putExtra("id", id)
                .putExtra("title", title).putExtra("word", word).putExtra("add_to_recent", addToRecent);
        ActivityController<WordMeaningActivity> screen = Robolectric.buildActivity(WordMeaningActivity.class, intent).setup();
        AppTestSupport.idle();
        return screen;
    }

    private static String text(WordMeaningActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
