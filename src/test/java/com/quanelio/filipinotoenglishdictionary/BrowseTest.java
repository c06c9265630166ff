/*
 * Drives the thesaurus screen end to end under Robolectric. Each test launches the app through the
 * shared helper and opens the thesaurus from the navigation drawer. It then taps letters, words,
 * the language switch and the search box, and checks the intent handed to the meaning screen. Word
 * lists are read from the rendered list rows, so the list must be populated before reading. The
 * expected words and ids (19 for dog, 55 for kanin, 64 for aso) are rows of the bundled dictionary
 * that the data-layer tests check too.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.ThesaurusActivity;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.fragment.FilipinoDictionaryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void lettersListWordsInEachLanguageAndAWordOpensItsMeaning() {
        // recreate() destroys and rebuilds the activity; the single-fragment check shows the
        // rebuild does not stack a second copy of the dictionary fragment.
        ThesaurusActivity thesaurus = openThesaurus().recreate().get();
        assertEquals(1, thesaurus.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("ant", "apple", "aunt"), words(thesaurus));
        // The letter list runs A, B, C, D…, so position 3 is D and the word list switches to the
        // English words starting with D.
        shadowOf((ListView) thesaurus.findViewById(R.id.alphabets)).performItemClick(3);
        assertEquals(Arrays.asList("dog", "drink"), words(thesaurus));
        shadowOf((ListView) thesaurus.findViewById(R.id.dictionary_words)).performItemClick(0);
        assertMeaning(thesaurus, 19, "English to Tagalog", "dog");

        // The switch replaces the fragment; idling lets that transaction commit before the
        // fragment and its list are inspected.
        thesaurus.findViewById(R.id.dictionary_language_switch).performClick();
        AppTestSupport.idle();
        assertTrue(thesaurus.getSupportFragmentManager().findFragmentById(R.id.thesaurus_fragment_layout)
                instanceof FilipinoDictionaryFragment);
        assertEquals(Arrays.asList("ama", "anak", "anim", "apat", "asin", "aso"), words(thesaurus));
        // Position 10 of the letter list is K, giving the Tagalog words that start with K.
        shadowOf((ListView) thesaurus.findViewById(R.id.alphabets)).performItemClick(10);
        assertEquals(Arrays.asList("kabayo", "kambing", "kanin", "kapatid", "kumain"), words(thesaurus));
        // Position 2 of the K list is kanin, whose word id is 55.
        shadowOf((ListView) thesaurus.findViewById(R.id.dictionary_words)).performItemClick(2);
        assertMeaning(thesaurus, 55, "Tagalog to English", "kanin");
    }

    /**
     * The toasts are checked in order: an empty box asks for a word, an unknown word reports it
     * missing, and a Tagalog word searched while English is chosen asks the user to check spelling
     * or language.
     */
    @Test
    public void searchBoxOpensWordsOfTheChosenLanguageAndToastsOtherwise() {
        ThesaurusActivity thesaurus = openThesaurus().get();
        AutoCompleteTextView search = thesaurus.findViewById(R.id.dictionary_search);
        search("", search);
        assertEquals("Please write a word to search", ShadowToast.getTextOfLatestToast());
        search("zebra", search);
        assertEquals("No such word exists", ShadowToast.getTextOfLatestToast());
        search("aso", search);
        assertEquals("Please check the word spelling or select appropriate language", ShadowToast.getTextOfLatestToast());
        search("dog", search);
        assertMeaning(thesaurus, 19, "English to Tagalog", "dog");
        // A successful search clears the box, so the next search starts empty.
        assertEquals("", search.getText().toString());

        thesaurus.findViewById(R.id.dictionary_language_switch).performClick();
        AppTestSupport.idle();
        // After the switch the same Tagalog word that was refused before now resolves, with id 64.
        search("aso", search);
        assertMeaning(thesaurus, 64, "Tagalog to English", "aso");
    }

    /**
     * Robolectric records a started activity but does not run it, so the thesaurus is built here
     * from the intent the drawer action produced.
     */
    private static ActivityController<ThesaurusActivity> openThesaurus() {
        MainActivity main = AppTestSupport.launchMain().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.nav_thesaurus, 0);
        ActivityController<ThesaurusActivity> thesaurus = Robolectric.buildActivity(ThesaurusActivity.class,
                AppTestSupport.started(main, ThesaurusActivity.class)).setup();
        AppTestSupport.idle();
        return thesaurus;
    }

    /**
     * Calling onEditorAction with the search action runs the box's editor listener just as the
     * keyboard's search key would.
     */
    private static void search(String word, AutoCompleteTextView search) {
        search.setText(word);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * add_to_recent defaults to false here, so the last check passes only if the screen explicitly
     * asked for the word to be added to recents.
     */
    private static void assertMeaning(ThesaurusActivity thesaurus, int id, String title, String word) {
        Intent intent = AppTestSupport.started(thesaurus, WordMeaningActivity.class);
        assertEquals(id, intent.getIntExtra("id", 0));
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(word, intent.getStringExtra("word"));
        assertTrue(intent.getBooleanExtra("add_to_recent", false));
    }

    /**
     * populateItems makes the ListView create its child rows from the adapter; without it
     * getChildCount stays 0 and the list reads empty.
     */
    private static List<String> words(ThesaurusActivity thesaurus) {
        ListView list = thesaurus.findViewById(R.id.dictionary_words);
        shadowOf(list).populateItems();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.word_text)).getText().toString());
        }
        return words;
    }
}
