/*
 * Exercises DatabaseManager directly against the dictionary database that createDataBase copies
 * into the app's database path before each test. The tests cover word search, per-letter lists,
 * meanings, favorite and recent flags, whether those flags survive a further copy, and the word of
 * the day checked against the raw tables. The same ids the UI tests use appear here: 19 is dog, 64
 * is aso, 55 is kanin.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.DictionaryEnglishMeaningModel;
import com.quanelio.filipinotoenglishdictionary.model.DictionaryWordsModel;
import com.quanelio.filipinotoenglishdictionary.model.FavoritesModel;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseManager database;

    @Before
    public void copyDictionary() throws Exception {
        database = new DatabaseManager(context);
        database.createDataBase();
    }

    @Test
    public void searchLetterListsAndMeaningsInBothLanguages() {
        // searchWord returns the word when it exists in either language and an empty string when
        // it does not.
        assertEquals("dog", database.searchWord("dog"));
        assertEquals("aso", database.searchWord("aso"));
        assertEquals("", database.searchWord("zebra"));

        // A single letter lists the words that start with it, English and Tagalog each from their
        // own call.
        assertEquals(Arrays.asList("ant", "apple", "aunt"), words(database.getEnglishWord("A")));
        assertEquals(Arrays.asList("ama", "anak", "anim", "apat", "asin", "aso"), words(database.getFilipinoWord("A")));
        // Passing a whole word instead of a letter puts that word's row first, which gives its id.
        assertEquals(19, database.getEnglishWord("dog").get(0).getWordId());
        assertEquals(64, database.getFilipinoWord("aso").get(0).getWordId());

        // Meanings cross languages: English id 19 yields aso and Tagalog id 64 yields dog.
        assertEquals(Arrays.asList("aso"), meanings(database.getDictionaryMeaning(19)));
        assertEquals(Arrays.asList("dog"), meanings(database.getDictionaryMeaning(64)));
    }

    @Test
    public void favoriteAndRecentFlagsAreSetListedAndCleared() {
        // Both lists start empty in every test, before any flag is set.
        assertTrue(database.getFavoriteWords().isEmpty());
        assertTrue(database.getRecentWords().isEmpty());

        database.addFavorite(19);
        database.addFavorite(64);
        database.addRecents(55);
        // getFavorite and getRecents return 1 when the flag is set and 0 otherwise; id 19 was
        // never marked recent, hence 0 below.
        assertEquals(1, database.getFavorite(19));
        List<FavoritesModel> favorites = database.getFavoriteWords();
        assertEquals(2, favorites.size());
        assertEquals("dog", favorites.get(0).getWord());
        // The language id is 1 for the English word and 0 for the Tagalog one.
        assertEquals(1, favorites.get(0).getLanguageId());
        assertEquals("aso", favorites.get(1).getWord());
        assertEquals(0, favorites.get(1).getLanguageId());
        assertEquals(1, database.getRecents(55));
        assertEquals(55, database.getRecentWords().get(0).getId());
        assertEquals(0, database.getRecents(19));

        // Removing clears only the named flag, so 64 stays the one remaining favorite.
        database.removeFavorite(19);
        database.removeRecents(55);
        assertEquals(0, database.getFavorite(19));
        assertEquals(64, database.getFavoriteWords().get(0).getId());
        assertEquals(1, database.getFavoriteWords().size());
        assertTrue(database.getRecentWords().isEmpty());
    }

    @Test
    public void savedFlagsOutliveTheQueuedCopyAndTheNextLaunch() throws Exception {
        database.addFavorite(19);
        database.addRecents(55);
        // Advancing the main looper five seconds runs any work the manager has posted; a separate
        // manager must then still read the flag.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, new DatabaseManager(context).getFavorite(19));

        // Copying again, as the next launch does, must keep flags already saved. After the posted
        // work runs, a new manager still sees both the favorite and the recent.
        new DatabaseManager(context).createDataBase();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        DatabaseManager relaunched = new DatabaseManager(context);
        assertEquals(1, relaunched.getFavorite(19));
        assertEquals(1, relaunched.getRecents(55));
    }

    @Test
    public void wordOfTheDayIsATagalogWordWithItsEnglishMeaningAndCategory() {
        // Reads the copied file read-only so the check goes straight to the raw tables, bypassing
        // the manager.
        SQLiteDatabase data = SQLiteDatabase.openDatabase(
                context.getDatabasePath("database.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Twenty calls are checked, so every result the method returns across repeated calls must
        // pass.
        for (int draw = 0; draw < 20; draw++) {
            ArrayList<WordOfTheDayModel> wordOfTheDay = database.getWordOfTheDay();
            assertFalse(wordOfTheDay.isEmpty());
            WordOfTheDayModel model = wordOfTheDay.get(0);
            // A row matches only if a translation links an English word (langId 1) named getWord
            // to a Tagalog word (langId 0) named getTranslation whose id is the model's id. The
            // category comes from that same translation row.
            Cursor row = data.rawQuery("SELECT category.name FROM translation"
                    + " JOIN word w ON w.id = translation.idWord JOIN word t ON t.id = translation.idTranslation"
                    + " JOIN category ON category.id = translation.idCategory"
                    + " WHERE t.id = ? AND w.name = ? AND t.name = ? AND w.langId = 1 AND t.langId = 0",
                    new String[]{"" + model.getId(), model.getWord(), model.getTranslation()});
            assertTrue(model.getWord() + " / " + model.getTranslation(), row.moveToFirst());
            assertEquals(row.getString(0), model.getCategory());
            row.close();
        }
        data.close();
    }

    /**
     * Keeps only the word text, so lists compare by content and order.
     */
    private static List<String> words(List<DictionaryWordsModel> list) {
        List<String> words = new ArrayList<>();
        for (DictionaryWordsModel model : list) {
            words.add(model.getWord());
        }
        return words;
    }

    private static List<String> meanings(List<DictionaryEnglishMeaningModel> list) {
        List<String> meanings = new ArrayList<>();
        for (DictionaryEnglishMeaningModel model : list) {
            meanings.add(model.getMeaning());
        }
        return meanings;
    }
}
