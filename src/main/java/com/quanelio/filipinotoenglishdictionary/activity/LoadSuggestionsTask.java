/*
 * Loads word-suggestion lists from the local database on a background thread, choosing the list by
 * the language label given when the task is built.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.SearchWordModel;

import java.util.ArrayList;

public class LoadSuggestionsTask extends AsyncTask<Void, Void, ArrayList<SearchWordModel>> {

    private DatabaseManager dbManager;
    private ArrayList<SearchWordModel> arrayList = new ArrayList<>();
    private String language;

    public LoadSuggestionsTask(Context context, String language) {
        this.language = language;
        dbManager = new DatabaseManager(context);
    }

    @Override
    protected ArrayList<SearchWordModel> doInBackground(Void... voids) {
        // English is checked first, so a label holding both words, such as "English to Tagalog",
        // loads English suggestions; a label with neither returns the empty list set at field
        // initialization.
        if (language.contains("English")) {
            arrayList = dbManager.getEnglishSuggestion();
        } else if (language.contains("Tagalog")) {
            arrayList = dbManager.getFilipinoSuggestion();
        }
        return arrayList;
    }
}
