/*
 * Checks the Home tab of the main screen after a full app launch. The word-of-the-day card must
 * show the entry saved in WordOfTheDayPreference and open its meaning. The quiz card and the three
 * shortcut buttons must each start their screen. The tab's view is reached by walking the child
 * fragments of the main frame's fragment to the LearnFragment page.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.activity.FavoritesActivity;
import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.QuizOfTheDayActivity;
import com.quanelio.filipinotoenglishdictionary.activity.RecentWordsActivity;
import com.quanelio.filipinotoenglishdictionary.activity.ThesaurusActivity;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.fragment.LearnFragment;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.preferences.WordOfTheDayPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void resetAdCount() {
        // The counter is static, so it outlives each activity; resetting it after every test gives
        // the next one the same starting count.
        LearnFragment.adCountLearnFrag = 0;
    }

    /**
     * requireView throws if the page has no view yet, so this fails loudly when the tab is not
     * created.
     */
    private static View homeTab(MainActivity main) {
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        for (Fragment page : mainFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof LearnFragment) {
                return page.requireView();
            }
        }
        throw new AssertionError("no Home tab");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void wordOfTheDayOpensItsMeaning() {
        MainActivity main = AppTestSupport.launchMain().get();
        View home = homeTab(main);
        // The entry the launch saved is read back from preferences, so the card can be compared
        // field by field.
        WordOfTheDayModel stored = new WordOfTheDayPreference(main).getWordOftheDay().get(0);
        assertFalse(text(home, R.id.filipino_word).isEmpty());
        assertFalse(text(home, R.id.filipino_word_meaning).isEmpty());
        assertFalse(text(home, R.id.filipino_word_type).isEmpty());
        // The card swaps the model's naming: the Tagalog translation is the headline word, the
        // English word is the meaning, and the category is the type.
        assertEquals(stored.getTranslation(), text(home, R.id.filipino_word));
        assertEquals(stored.getWord(), text(home, R.id.filipino_word_meaning));
        assertEquals(stored.getCategory(), text(home, R.id.filipino_word_type));

        home.findViewById(R.id.word_of_the_day_layout).performClick();
        Intent meaning = AppTestSupport.started(main, WordMeaningActivity.class);
        // The intent carries the stored id, which is the Tagalog word's id in the word-of-the-day
        // query.
        assertEquals(stored.getId(), meaning.getIntExtra("id", 0));
        WordMeaningActivity screen = Robolectric.buildActivity(WordMeaningActivity.class, meaning).setup().get();
        // The meaning screen shows the Tagalog word as its title and includes the English word in
        // its meaning text.
        assertEquals(stored.getTranslation(), text(screen.getWindow().getDecorView(), R.id.word));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.meaning).contains(stored.getWord()));
    }

    @Test
    public void quizCardAndShortcutsOpenTheirScreens() {
        // started throws unless the target was started, so each lookup is itself the assertion
        // that its click opened that screen.
        MainActivity main = AppTestSupport.launchMain().get();
        View home = homeTab(main);
        home.findViewById(R.id.quiz_of_the_day_layout).performClick();
        AppTestSupport.started(main, QuizOfTheDayActivity.class);
        home.findViewById(R.id.thesaurus_button).performClick();
        AppTestSupport.started(main, ThesaurusActivity.class);
        home.findViewById(R.id.recent_words_button).performClick();
        AppTestSupport.started(main, RecentWordsActivity.class);
        home.findViewById(R.id.favorites_button).performClick();
        AppTestSupport.started(main, FavoritesActivity.class);
    }
}
