/*
 * Holds the quiz question currently in use: a word, its meaning and three other choices. It also
 * keeps flags for whether a quiz exists, whether a random quiz was set, and a first-notification
 * flag. setQuizOfTheDay fills the question by copying the one IntermediatePreference builds from
 * the word of the day. setRandomQuizOfTheDay instead takes a word straight from DatabaseManager
 * and picks three random choices. getQuizOftheDay returns what was last committed, with empty
 * strings when nothing was stored.
 */
package com.quanelio.filipinotoenglishdictionary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.QuizOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;

import java.util.ArrayList;

/**
 * This is used to hold details of quiz of the day.
 **/
public class QuizOfTheDayPreference {

    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private Context context;
    private DatabaseManager dbManager;

    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "QuizOfTheDayPreference";
    private static final String OPTION_1 = "option_1";
    private static final String OPTION_2 = "option_2";
    private static final String OPTION_3 = "option_3";
    private static final String QUIZ_WORD_OF_THE_DAY = "quiz_of_the_day";
    private static final String QUIZ_WORD_OF_THE_DAY_MEANING = "quiz_of_the_day_meaning";
    private static final String QOTD_EXIST = "qotd_exist";
    private static final String RANDOM_QUIZ_SET = "random_quiz_set";
    private static final String FIRST_NOTIFICATION = "first_notification";

    /**
     * Constructing this also builds a WordOfTheDayPreference and further DatabaseManager
     * instances, since IntermediatePreference creates them in its own constructor.
     */
    private IntermediatePreference mIntermediatePreference = null;

    public QuizOfTheDayPreference(Context context) {
        this.context = context;
        dbManager = new DatabaseManager(this.context);

        mIntermediatePreference= new IntermediatePreference(context);

        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public ArrayList<QuizOfTheDayModel> getQuizOftheDay() {
        ArrayList<QuizOfTheDayModel> quizOfTheDayModelList = new ArrayList<QuizOfTheDayModel>();

        QuizOfTheDayModel quizOfTheDayModel = new QuizOfTheDayModel();

        // setWord receives the meaning and setAnswer the word, matching the layout
        // IntermediatePreference uses.
        quizOfTheDayModel.setWord(pref.getString(QUIZ_WORD_OF_THE_DAY_MEANING, ""));

        quizOfTheDayModel.setAnswer(pref.getString(QUIZ_WORD_OF_THE_DAY, ""));

        quizOfTheDayModel.setOption1(pref.getString(OPTION_1, ""));

        quizOfTheDayModel.setOption2(pref.getString(OPTION_2, ""));

        quizOfTheDayModel.setOption3(pref.getString(OPTION_3, ""));

        quizOfTheDayModelList.add(quizOfTheDayModel);

        return quizOfTheDayModelList;
    }

    /**
     * Unlike setRandomQuizOfTheDay, this path leaves QOTD_EXIST untouched, so isQuizOfTheDayExist
     * keeps whatever value it had.
     */
    public void setQuizOfTheDay () {

        // Retrieving quiz of the day details from intermediate preference
        ArrayList<QuizOfTheDayModel> quizOfTheDayModelList = mIntermediatePreference.getQuizOfTheDay();

        // The model's answer holds the word and its word field holds the meaning, so
        // QUIZ_WORD_OF_THE_DAY gets the word and the MEANING key gets the translation.
        editor.putString(QUIZ_WORD_OF_THE_DAY, quizOfTheDayModelList.get(0).getAnswer());
        editor.putString(QUIZ_WORD_OF_THE_DAY_MEANING, quizOfTheDayModelList.get(0).getWord());
        editor.putString(OPTION_1, quizOfTheDayModelList.get(0).getOption1());
        editor.putString(OPTION_2, quizOfTheDayModelList.get(0).getOption2());
        editor.putString(OPTION_3, quizOfTheDayModelList.get(0).getOption3());

        editor.commit();
    }

    public void setRandomQuizOfTheDay () {

        // Retrieving word of the day details from the database
        ArrayList<WordOfTheDayModel> wordItemModelList = dbManager.getWordOfTheDay();

        // Assumes getWordOfTheDay returns at least one row; an empty list makes get(0) throw
        // IndexOutOfBoundsException before anything is committed.
        editor.putString(QUIZ_WORD_OF_THE_DAY, wordItemModelList.get(0).getWord());
        editor.putString(QUIZ_WORD_OF_THE_DAY_MEANING, wordItemModelList.get(0).getTranslation());
        // Each option is a separate getRandomWord call, so the three choices are picked
        // independently of one another and of the answer.
        editor.putString(OPTION_1, dbManager.getRandomWord());
        editor.putString(OPTION_2, dbManager.getRandomWord());
        editor.putString(OPTION_3, dbManager.getRandomWord());
        editor.putBoolean(QOTD_EXIST, true);

        editor.commit();
    }

    /**
     * Returns false until setRandomQuizOfTheDay has run.
     */
    public Boolean isQuizOfTheDayExist() {
        return pref.getBoolean(QOTD_EXIST, false);
    }

    public void setFirstQuizNotification(boolean firstNotification)
    {
        editor.putBoolean( FIRST_NOTIFICATION, firstNotification );
        editor.commit();
    }

    public boolean getFirstQuizNotification()
    {
        return pref.getBoolean( FIRST_NOTIFICATION, false );
    }

    public void setIsRandomQuizSet(boolean isRandomQuizSet)
    {
        editor.putBoolean( RANDOM_QUIZ_SET, isRandomQuizSet );
        editor.commit();
    }

    public boolean getIsRandomQuizSet()
    {
        return pref.getBoolean( RANDOM_QUIZ_SET, false );
    }
}
