/*
 * Supplies rows for a list of saved favorites, each showing only the word of the model at that
 * position.
 */
package com.quanelio.filipinotoenglishdictionary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.model.FavoritesModel;

import java.util.ArrayList;

public class FavoritesAdapter extends ArrayAdapter {

    private ArrayList<FavoritesModel> favoritesList = new ArrayList<>();
    private Context context;

    public FavoritesAdapter(@NonNull Context context, ArrayList<FavoritesModel> favoritesList) {
        // The same list backs the parent ArrayAdapter, so its count and the positions passed to
        // getView refer to one list.
        super(context, 0, favoritesList);
        this.context = context;
        this.favoritesList = favoritesList;
    }

    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Each call inflates a new alphabet_words_item row and fills only its word_text view.
        convertView = LayoutInflater.from(context).inflate(R.layout.alphabet_words_item, parent, false);
        TextView word = convertView.findViewById(R.id.word_text);

        word.setText(favoritesList.get(position).getWord());

        return convertView;
    }
}
