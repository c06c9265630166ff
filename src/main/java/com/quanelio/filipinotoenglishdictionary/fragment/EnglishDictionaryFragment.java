/*
 * Shows a two-pane browser for English words. onCreate fills the letter list from the
 * english_alphabets string array, and the left list shows it through MyAdapter. A tap on a letter
 * loads that letter's words from DatabaseManager into the right list, and a tap on a word opens
 * WordMeaningActivity for it. After both listeners are set in onViewCreated, the first letter is
 * clicked in code so the word list is filled with no user input; this needs the array to have at
 * least one entry.
 */
package com.quanelio.filipinotoenglishdictionary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.adapter.WordsAdapter;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;
import com.quanelio.filipinotoenglishdictionary.model.DictionaryWordsModel;

import java.util.ArrayList;

/**
 * EnglishDictionaryFragment
 * class fetches english words using
 * DatabaseManager class and fill in
 * ListView. When a word is selected
 * user will be redirected to
 * WordMeaningActivity.
 */
public class EnglishDictionaryFragment extends Fragment {

    private ListView alphabetView;
    private ListView wordsView;
    private ArrayList<String> alphabetList = new ArrayList<>();
    /**
     * Holds the words of the letter last tapped. The word click listener indexes into it, so it
     * must stay the same list the current words adapter shows.
     */
    private ArrayList<DictionaryWordsModel> words = new ArrayList<>();
    private MyAdapter adapter;

    public EnglishDictionaryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAlphabetList(); //fetch alphabets from resource file
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_dictionary, container, false);
        initializeView(view); //initialize items of UI
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //fill the list alphabetView with alphabets from resource file
        adapter = new MyAdapter(getContext(), alphabetList);
        // The adapter wraps the list filled in onCreate, which has already run by the time the
        // view is created.
        alphabetView.setAdapter(adapter);

        alphabetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new DatabaseManager is made on each letter tap, and its result is used
                // straight away on the calling thread.
                DatabaseManager database = new DatabaseManager(getContext()); //fetch words form database
                words = database.getEnglishWord(alphabetList.get(position)); //get words of a specific alphabet from database
                // The field is replaced before the adapter is set, so a position in the word list
                // maps to the matching entry in words for the listener below.
                wordsView.setAdapter(new WordsAdapter(getContext(), words)); //fill in words ListView
            }
        });

        wordsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), WordMeaningActivity.class);
                // Id and word come from the same entry the tapped row shows. The title is a fixed
                // direction label and add_to_recent is always true from this screen.
                intent.putExtra("id", words.get(position).getWordId());
                intent.putExtra("title", "English to Tagalog");
                intent.putExtra("word", words.get(position).getWord());
                intent.putExtra("add_to_recent", true);
                startActivity(intent);
            }
        });

        // load alphabet list of 0 index by default
        alphabetView.performItemClick(adapter.getView(0, null, null), 0, 0);
    }

    //initialize UI elements
    private void initializeView(View view) {
        alphabetView = view.findViewById(R.id.alphabets);
        wordsView = view.findViewById(R.id.dictionary_words);
    }

    //read alphabets from resource file
    private void setAlphabetList() {
        alphabetList.clear();
        // Clearing first means a repeated call leaves one copy of each letter, in resource order.
        for (String alphabet : getResources().getStringArray(R.array.english_alphabets)) {
            alphabetList.add(alphabet);
        }
    }

    //MyAdapter class fill in data into alphabetView ListView
    private class MyAdapter extends ArrayAdapter<String> {

        private MyAdapter(Context context, ArrayList<String> array) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the default one.
            super(context, 0, array);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. The text is read
            // from the outer alphabetList, which is the same list given to the constructor, so
            // positions agree.
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.thesaurus_alphabet_layout, parent, false);
            TextView alphabet = rowView.findViewById(R.id.alphabet);
            alphabet.setText(alphabetList.get(position));
            return rowView;
        }
    }
}
