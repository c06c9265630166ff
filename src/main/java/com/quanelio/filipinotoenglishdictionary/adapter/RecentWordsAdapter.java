/*
 * Binds a list of FavoritesModel entries to a list view, showing only each entry's word in the
 * alphabet_words_item layout. The caller's list is handed to ArrayAdapter and also kept in
 * recentsList, and getView reads recentsList at the position the superclass passes in.
 */
package com.quanelio.filipinotoenglishdictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.model.FavoritesModel;

import java.util.ArrayList;

public class RecentWordsAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<FavoritesModel> recentsList = new ArrayList<>();

    public RecentWordsAdapter(Context context, ArrayList<FavoritesModel> words) {
        super(context, 0, words);
        this.context = context;
        this.recentsList = words;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused; attachToRoot is
        // false because the list view adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.alphabet_words_item, parent, false);

        TextView wordText = view.findViewById(R.id.word_text);
        wordText.setText(recentsList.get(position).getWord());

        return view;
    }
}
