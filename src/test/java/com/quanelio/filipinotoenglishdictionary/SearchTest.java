/*
 * Exercises MainActivity's search box: searching via the keyboard action, picking a suggestion,
 * and the toasts shown for rejected input. openSearch opens the search layout from the options
 * menu and returns its AutoCompleteTextView. search types a word, fires IME_ACTION_SEARCH and
 * returns the WordMeaningActivity intent found by AppTestSupport.started. The language switch
 * selects which side of the dictionary a typed word is looked up in.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchedWordsOpenTheirMeaningInEachLanguage() {
        MainActivity main = AppTestSupport.launchMain().get();
        AutoCompleteTextView search = openSearch(main);
        Intent english = search(main, search, "dog");
        // A successful search is expected to pass the id, a title naming the direction, the word
        // and an add_to_recent flag, then hide the search layout and clear the text.
        assertEquals(19, english.getIntExtra("id", 0));
        assertEquals("English to Tagalog", english.getStringExtra("title"));
        assertEquals("dog", english.getStringExtra("word"));
        assertTrue(english.getBooleanExtra("add_to_recent", false));
        assertEquals(View.GONE, main.findViewById(R.id.searchLayout).getVisibility());
        assertEquals("", search.getText().toString());

        openSearch(main);
        ((SwitchCompat) main.findViewById(R.id.search_language_switch)).setChecked(true);
        assertEquals(main.getString(R.string.search_filipino), search.getHint().toString());
        Intent tagalog = search(main, search, "aso");
        assertEquals(64, tagalog.getIntExtra("id", 0));
        assertEquals("Tagalog to English", tagalog.getStringExtra("title"));
    }

    @Test
    public void pickedSuggestionOpensItsMeaning() {
        MainActivity main = AppTestSupport.launchMain().get();
        AutoCompleteTextView search = openSearch(main);
        // The dropdown is shown and the looper idled so the suggestion list is populated before
        // position 19 is selected.
        search.showDropDown();
        AppTestSupport.idle();
        search.setListSelection(19);
        search.performCompletion();
        Intent picked = AppTestSupport.started(main, WordMeaningActivity.class);
        assertEquals(20, picked.getIntExtra("id", 0));
        assertEquals("cat", picked.getStringExtra("word"));
    }

    @Test
    public void emptyUnknownAndOtherLanguageWordsGiveTheirToasts() {
        MainActivity main = AppTestSupport.launchMain().get();
        AutoCompleteTextView search = openSearch(main);
        // Each row pairs an input with its expected toast; aso is a Tagalog word typed while
        // English is selected.
        String[][] cases = {
                {"", "Please write a word to search"},
                {"xylophone", "No such word exists"},
                {"aso", "Please check the word spelling or select appropriate language"}};
        for (String[] inputAndToast : cases) {
            search.setText(inputAndToast[0]);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(inputAndToast[1], ShadowToast.getTextOfLatestToast());
        }
        // After every rejected input the search layout stays open, and the loop drains all started
        // intents to prove none opened a meaning.
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchLayout).getVisibility());
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertNotEquals(WordMeaningActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    private static AutoCompleteTextView openSearch(MainActivity main) {
        // clickMenuItem runs the options item as if tapped in the toolbar.
        shadowOf(main).clickMenuItem(R.id.search_menu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchLayout).getVisibility());
        return main.findViewById(R.id.dictionary_search);
    }

    private static Intent search(MainActivity main, AutoCompleteTextView search, String word) {
        search.setText(word);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return AppTestSupport.started(main, WordMeaningActivity.class);
    }
}
