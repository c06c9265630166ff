/*
 * Tests QuizOfTheDayActivity's question, its four options and how answers are marked. Before each
 * test the dictionary database is created, the quiz screen is set up, and the quiz stored in
 * QuizOfTheDayPreference is read as the expected question and answer. option finds an option view
 * by whether its text equals that answer. background reports which drawable resource a view's
 * background was loaded from, so marking states are compared by resource id.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.quanelio.filipinotoenglishdictionary.activity.QuizOfTheDayActivity;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.QuizOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.preferences.QuizOfTheDayPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four option views in the order option searches them.
     */
    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};
    private QuizOfTheDayActivity quiz;
    private QuizOfTheDayModel stored;

    @Before
    public void openQuiz() throws IOException {
        // The database is created first so it exists when the activity is set up.
        new DatabaseManager(RuntimeEnvironment.getApplication()).createDataBase();
        quiz = Robolectric.buildActivity(QuizOfTheDayActivity.class).setup().get();
        stored = new QuizOfTheDayPreference(quiz).getQuizOftheDay().get(0);
    }

    @Test
    public void showsTheStoredQuestionWithTheAnswerAmongFourOptions() {
        assertEquals("Do you know the meaning of '" + stored.getWord() + "'?", text(R.id.quiz_text));
        assertTrue(!stored.getWord().isEmpty() && !stored.getAnswer().isEmpty());
        int answers = 0;
        for (int id : OPTIONS) {
            assertTrue(text(id).length() > 0);
            answers += text(id).equals(stored.getAnswer()) ? 1 : 0;
        }
        // The answer must appear at least once among the options; repeats are allowed.
        assertTrue(answers >= 1);
    }

    @Test
    public void rightChoiceIsMarkedCorrectAndLaterTapsAreIgnored() {
        View submit = quiz.findViewById(R.id.submit_button);
        // Submitting with nothing chosen shows no toast and leaves every option on roundcorners.
        submit.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        for (int id : OPTIONS) {
            assertEquals(R.drawable.roundcorners, background(id));
        }

        int right = option(true);
        quiz.findViewById(right).performClick();
        // A chosen option shows submit_button_background until the answer is submitted.
        assertEquals(R.drawable.submit_button_background, background(right));
        submit.performClick();
        assertEquals("Correct Answer: Go Back", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.quiz_option_correct, background(right));

        // Once an answer has been submitted, another choice and submit change nothing, and the
        // toast count stays at 1.
        int other = option(false);
        quiz.findViewById(other).performClick();
        submit.performClick();
        assertEquals(R.drawable.roundcorners, background(other));
        assertEquals(R.drawable.quiz_option_correct, background(right));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wrongChoiceMarksTheAnswerCorrectAndTheChoiceIncorrect() {
        int wrong = option(false);
        quiz.findViewById(wrong).performClick();
        quiz.findViewById(R.id.submit_button).performClick();
        assertEquals("Wrong Answer: Go Back", ShadowToast.getTextOfLatestToast());
        // A wrong submission marks the real answer correct and the chosen option incorrect.
        assertEquals(R.drawable.quiz_option_correct, background(option(true)));
        assertEquals(R.drawable.quiz_option_incorrect, background(wrong));
    }

    /**
     * Returns the first option whose match with the answer equals isAnswer, or fails the test if
     * none does, for example when every option equals the answer and a wrong one is asked for.
     */
    private int option(boolean isAnswer) {
        for (int id : OPTIONS) {
            if (text(id).equals(stored.getAnswer()) == isAnswer) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable resource the background was loaded from.
        return shadowOf(quiz.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
