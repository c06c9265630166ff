/*
 * Checks the favorites and recent-words screens against flags written directly through
 * DatabaseManager. Each screen first shows its empty text. After a pause and resume it lists the
 * flagged words and opens the meaning screen on a tap. The recents screen also removes a word
 * after a confirmed long press. The dictionary is copied before each test, so the screens read the
 * same database the test writes to.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quanelio.filipinotoenglishdictionary.activity.FavoritesActivity;
import com.quanelio.filipinotoenglishdictionary.activity.RecentWordsActivity;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseManager database;

    @Before
    public void copyDictionary() throws Exception {
        database = new DatabaseManager(context);
        database.createDataBase();
    }

    @Test
    public void favoritesShowEmptyTextThenTheAddedWordsAndATapOpensTheMeaning() {
        ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
        FavoritesActivity favorites = controller.get();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_favorites_text).getVisibility());
        assertEquals(Arrays.asList(), words(favorites, R.id.favorites_view));

        database.addFavorite(19);
        database.addFavorite(64);
        // The flags were added after setup, and they appear only after a pause and resume, so the
        // list is reloaded when the screen resumes.
        controller.pause().resume();
        assertEquals(View.GONE, favorites.findViewById(R.id.no_favorites_text).getVisibility());
        assertEquals(Arrays.asList("dog", "aso"), words(favorites, R.id.favorites_view));
        // Position 1 is aso, so the title is Tagalog to English and the id is 64.
        shadowOf((ListView) favorites.findViewById(R.id.favorites_view)).performItemClick(1);
        assertMeaning(favorites, 64, "Tagalog to English", "aso");
    }

    @Test
    public void recentsShowEmptyTextThenTheWordsATapOpensAndLongPressRemoves() {
        ActivityController<RecentWordsActivity> controller = Robolectric.buildActivity(RecentWordsActivity.class).setup();
        RecentWordsActivity recents = controller.get();
        assertEquals(View.VISIBLE, recents.findViewById(R.id.no_recent_words_text).getVisibility());

        database.addRecents(10);
        database.addRecents(55);
        controller.pause().resume();
        assertEquals(View.GONE, recents.findViewById(R.id.no_recent_words_text).getVisibility());
        // Recent ids 10 and 55 are rice and kanin, listed in that order.
        assertEquals(Arrays.asList("rice", "kanin"), words(recents, R.id.recent_words_view));
        ListView list = recents.findViewById(R.id.recent_words_view);
        shadowOf(list).performItemClick(0);
        Intent intent = assertMeaning(recents, 10, "English to Tagalog", "rice");
        // The extra defaults to true here, so the check passes only if opening from recents
        // explicitly asks not to add the word again.
        assertFalse(intent.getBooleanExtra("add_to_recent", true));

        // The long-click listener is called directly with a null view, so it must work from the
        // position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the dialog leaves both words in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("rice", "kanin"), words(recents, R.id.recent_words_view));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming removes the row at once and clears the recent flag in the database, and the
        // removal holds after a reload.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("kanin"), words(recents, R.id.recent_words_view));
        assertEquals(0, database.getRecents(10));
        controller.pause().resume();
        assertEquals(Arrays.asList("kanin"), words(recents, R.id.recent_words_view));
    }

    /**
     * Returns the intent so the caller can check extras beyond id, title and word.
     */
    private static Intent assertMeaning(Activity activity, int id, String title, String word) {
        Intent intent = AppTestSupport.started(activity, WordMeaningActivity.class);
        assertEquals(id, intent.getIntExtra("id", 0));
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(word, intent.getStringExtra("word"));
        return intent;
    }

    private static List<String> words(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Without populateItems the ListView has no child rows and would read as empty.
        shadowOf(list).populateItems();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.word_text)).getText().toString());
        }
        return words;
    }
}
