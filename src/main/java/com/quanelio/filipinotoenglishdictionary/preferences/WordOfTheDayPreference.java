/*
 * Caches the current word of the day in a private preference file and keeps it until
 * setWordOfTheDay replaces it. setWordOfTheDay takes the first row from
 * DatabaseManager.getWordOfTheDay and stores its id, word, translation and category, plus a flag
 * marking that a word exists. getWordOftheDay rebuilds a one-item list from those entries.
 * IntermediatePreference reads that list to build the quiz question.
 */
package com.quanelio.filipinotoenglishdictionary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;

import java.util.ArrayList;

/**
 * This is used to hold details of word of the day.
 **/
public class WordOfTheDayPreference {

    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private Context context;
    private DatabaseManager dbManager;

    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "WordOfTheDayPreference";
    private static final String WORD_OF_THE_DAY = "word_of_the_day";
    private static final String WORD_OF_THE_DAY_MEANING = "word_of_the_day_meaning";
    private static final String WORD_OF_THE_DAY_CATEGORY = "word_of_the_day_category";
    private static final String WORD_OF_THE_DAY_ID = "id";
    private static final String WOTD_EXIST = "wotd_exist";

    public WordOfTheDayPreference(Context context){
        this.context = context;
        dbManager = new DatabaseManager(this.context);

        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public ArrayList<WordOfTheDayModel> getWordOftheDay() {
        ArrayList<WordOfTheDayModel> wordItemModelList = new ArrayList<WordOfTheDayModel>();

        WordOfTheDayModel wordItemModel = new WordOfTheDayModel();

        // When nothing has been stored, the model gets id 0 and empty strings, and the list still
        // has exactly one item.
        wordItemModel.setId(pref.getInt(WORD_OF_THE_DAY_ID, 0));

        wordItemModel.setWord(pref.getString(WORD_OF_THE_DAY, ""));

        wordItemModel.setTranslation(pref.getString(WORD_OF_THE_DAY_MEANING, ""));

        wordItemModel.setCategory(pref.getString(WORD_OF_THE_DAY_CATEGORY, ""));

        wordItemModelList.add(wordItemModel);

        return wordItemModelList;
    }

    public void setWordOfTheDay() {
        // Needs at least one row; get(0) on an empty list throws IndexOutOfBoundsException and
        // nothing is committed.
        ArrayList<WordOfTheDayModel> wordItemModelList = dbManager.getWordOfTheDay();

        editor.putInt(WORD_OF_THE_DAY_ID, wordItemModelList.get(0).getId());
        editor.putString(WORD_OF_THE_DAY, wordItemModelList.get(0).getWord());
        editor.putString(WORD_OF_THE_DAY_MEANING, wordItemModelList.get(0).getTranslation());
        editor.putString(WORD_OF_THE_DAY_CATEGORY, wordItemModelList.get(0).getCategory());

        // Written in the same commit as the word, so the flag and the word change together.
        editor.putBoolean(WOTD_EXIST, true);

        editor.commit();
    }

    /**
     * Changes only the flag; the stored word stays, and getWordOftheDay still returns it.
     */
    public void setWordOfTheDayExist(boolean exist) {
        editor.putBoolean( WOTD_EXIST, exist );
        editor.commit();
    }

    public Boolean isWordOfTheDayExist() {
        return pref.getBoolean(WOTD_EXIST, false);
    }
}
