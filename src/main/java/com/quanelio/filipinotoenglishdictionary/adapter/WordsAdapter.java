/*
 * Shows a list of DictionaryWordsModel entries, one word per row, in the alphabet_words_item
 * layout. The caller's list goes to ArrayAdapter and is also kept in words, and getCount and
 * getView both read words, so the row count and the row text come from the same list.
 */
package com.quanelio.filipinotoenglishdictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.model.DictionaryWordsModel;

import java.util.ArrayList;

public class WordsAdapter extends ArrayAdapter<DictionaryWordsModel> {

    ArrayList<DictionaryWordsModel> words = new ArrayList<>();

    public WordsAdapter(Context context, ArrayList<DictionaryWordsModel> words) {
        super(context, 0, words);
        this.words = words;
    }

    @Override
    public int getCount() {
        // The count comes from words rather than the superclass, so it matches the list that
        // getView indexes.
        return words.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater comes from the parent's context, and a fresh row is built on every call
        // without reusing convertView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alphabet_words_item, parent, false);

        TextView wordText = view.findViewById(R.id.word_text);
        wordText.setText(words.get(position).getWord());

        return view;
    }
}
