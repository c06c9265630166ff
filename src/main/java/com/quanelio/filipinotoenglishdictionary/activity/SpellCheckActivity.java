/*
 * A word-check screen built from a text field, a check button, a result label and a suggestion
 * list, all backed by one DatabaseManager. onCreate must create the manager and look up the views
 * before the click listener is set, because checkSpelling reads all of them. Each check writes a
 * verdict to the label and replaces the list's adapter, so suggestions from the previous check
 * never stay on screen.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.database.DatabaseManager;

/**
 * Checks a typed word against the dictionary. A word it does not hold gets the dictionary words
 * that begin with it as suggestions.
 */
public class SpellCheckActivity extends AppCompatActivity {

    private EditText wordToCheckText;
    private Button checkButton;
    private TextView resultText;
    private ListView suggestionsView;
    /**
     * Created once in onCreate and reused by every check.
     */
    private DatabaseManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_check);

        dbManager = new DatabaseManager(this);
        initializeView();

        // Set after initializeView, since checkButton is null until the views are looked up.
        checkButton.setOnClickListener(view -> checkSpelling());
    }

    private void initializeView() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // setSupportActionBar must run first; until then getSupportActionBar has no toolbar to
        // return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.spell_check));
        // Toolbar elevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));

        wordToCheckText = findViewById(R.id.word_to_check_edit_text);
        checkButton = findViewById(R.id.check_button);
        resultText = findViewById(R.id.spell_check_result);
        suggestionsView = findViewById(R.id.suggestions_view);
    }

    private void checkSpelling() {
        // Trimming makes leading and trailing spaces irrelevant to the lookup, and a field holding
        // only spaces counts as empty.
        String word = wordToCheckText.getText().toString().trim();
        if (word.isEmpty()) {
            Toast.makeText(this, "Please enter a word to check", Toast.LENGTH_SHORT).show();
            return;
        }

        // searchWord is an exact match; getKeySuggestion lists the words starting with the text.
        String[] suggestions = new String[0];
        // On a match, suggestions stays the empty array, so the adapter below clears the list.
        if (!dbManager.searchWord(word).isEmpty()) {
            resultText.setText("'" + word + "' is spelled correctly");
        } else {
            suggestions = dbManager.getKeySuggestion(word);
            if (suggestions.length > 0) {
                resultText.setText("Did you mean:");
            } else {
                resultText.setText("No suggestions found for '" + word + "'");
            }
        }
        // Runs on every branch, including a correct word, so the previous check's list is always
        // replaced; an empty array gives an empty list.
        suggestionsView.setAdapter(new ArrayAdapter<>(this, R.layout.suggestion_layout, R.id.suggested_text, suggestions));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // false is returned for every item, including Up, so no item is reported as consumed here.
        return false;
    }
}
