/*
 * Builds one quiz question from the word of the day that WordOfTheDayPreference holds, keeping a
 * copy of that word in its own private preference file. setQuizOfTheDay must run first to copy the
 * id, word, meaning and category. getQuizOfTheDay then turns the copy into a question whose prompt
 * is the meaning and whose answer is the word. Its three other choices come from
 * DatabaseManager.getRandomWord.
 */
package com.quanelio.filipinotoenglishdictionary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.QuizOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;

import java.util.ArrayList;

/**
 * This is used to hold interim data
 **/
public class IntermediatePreference {

    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private Context context;
    private DatabaseManager dbManager;

    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "IntermediatePreference";
    private static final String OPTION_1 = "option_1";
    private static final String OPTION_2 = "option_2";
    private static final String OPTION_3 = "option_3";
    private static final String WORD_OF_THE_DAY = "word";
    private static final String WORD_OF_THE_DAY_MEANING = "meaning";
    private static final String WORD_OF_THE_DAY_CATEGORY = "category";
    private static final String WORD_OF_THE_DAY_ID = "id";

    /**
     * Source of the word that setQuizOfTheDay copies.
     */
    private WordOfTheDayPreference mWordOfTheDayPreference=null;

    public IntermediatePreference(Context context){
        this.context = context;
        dbManager = new DatabaseManager(this.context);

        mWordOfTheDayPreference= new WordOfTheDayPreference(context);

        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setQuizOfTheDay() {

        // Retrieving word of the day details from word of the day preference
        ArrayList<WordOfTheDayModel> wordItemModelList = mWordOfTheDayPreference.getWordOftheDay();

        // get(0) is always present because getWordOftheDay returns a one-item list; if no word of
        // the day was stored, this copies id 0 and empty strings.
        editor.putInt(WORD_OF_THE_DAY_ID, wordItemModelList.get(0).getId());
        editor.putString(WORD_OF_THE_DAY, wordItemModelList.get(0).getWord());
        editor.putString(WORD_OF_THE_DAY_MEANING, wordItemModelList.get(0).getTranslation());
        editor.putString(WORD_OF_THE_DAY_CATEGORY, wordItemModelList.get(0).getCategory());
        editor.commit();
    }

    public ArrayList<QuizOfTheDayModel> getQuizOfTheDay() {
        ArrayList<QuizOfTheDayModel> quizModelList = new ArrayList<QuizOfTheDayModel>();

        QuizOfTheDayModel questionQOTD = new QuizOfTheDayModel();

        // The prompt is the meaning and the answer is the word, so the question asks for the word
        // that matches the translation.
        questionQOTD.setWord(pref.getString(WORD_OF_THE_DAY_MEANING, ""));

        questionQOTD.setAnswer(pref.getString(WORD_OF_THE_DAY, ""));

        // This class never writes the option keys, so each option comes from getRandomWord; that
        // query runs on every call even when a key exists, because Java evaluates the default
        // argument before getString.
        questionQOTD.setOption1(pref.getString(OPTION_1, dbManager.getRandomWord()));

        questionQOTD.setOption2(pref.getString(OPTION_2, dbManager.getRandomWord()));

        questionQOTD.setOption3(pref.getString(OPTION_3, dbManager.getRandomWord()));

        quizModelList.add(questionQOTD);

        return quizModelList;
    }
}
