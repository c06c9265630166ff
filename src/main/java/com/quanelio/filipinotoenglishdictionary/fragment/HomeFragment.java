/*
 * Runs the instant translator screen. The query direction is read from SharedPreference when the
 * view is built and flipped and saved by the switch control. onClick routes every button by view
 * id: translating stores the input in textToTranslate and starts ShowTranslation, which calls
 * Translator off the main thread and writes the input and result back on completion. Other buttons
 * clear, copy or speak the result, toggle a side panel, or open the thesaurus, recent words and
 * favorites screens. Every second translate tap, counted in a static field, offers an interstitial
 * ad unless the application records a purchase.
 */
package com.quanelio.filipinotoenglishdictionary.fragment;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.FavoritesActivity;
import com.quanelio.filipinotoenglishdictionary.activity.RecentWordsActivity;
import com.quanelio.filipinotoenglishdictionary.activity.ThesaurusActivity;
import com.quanelio.filipinotoenglishdictionary.ads.InterstitialAdUpdated;
import com.quanelio.filipinotoenglishdictionary.analytics.Analytics;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.interfaces.SearchListener;
import com.quanelio.filipinotoenglishdictionary.model.Translator;
import com.quanelio.filipinotoenglishdictionary.preferences.SharedPreference;

import java.util.Locale;

/**
 * HomeFragment
 * class used for instant translation.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        KeyboardView.OnKeyboardActionListener, SearchListener {

    private TextView queriedLanguageLabel;
    private TextView translatedLanguageLabel;
    private RelativeLayout items_layout, queryWordLayout;
    private Button translateButton;
    private ImageView languageSwitcher;
    private ImageView openCloseImageView;
    private ImageButton thesaurusButton;
    private ImageButton recentWordsButton;
    private ImageButton favoritesButton;
    private EditText keyWord;
    private EditText translatedWord;
    private ImageView del, copy, speak;
    /**
     * True means the query is Filipino and the result English. It is loaded from SharedPreference
     * in onCreateView and saved again on every switch.
     */
    private boolean isFilipino = true; //store and fetch bool value of language swapping
    private SharedPreference mSharedPreference;
    private Translator translatorModel;
    /**
     * Captured from the input just before ShowTranslation runs. The task reads it in the
     * background and writes it back into the input afterward.
     */
    private String textToTranslate;
    /**
     * Static, so the count of translate taps carries across instances of this fragment within the
     * process.
     */
    private static int adsCount;
    /**
     * Created again in initializeView on each view creation and shut down in onDestroyView.
     */
    public TextToSpeech textToSpeech;

    private Analytics analytics;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreference = new SharedPreference(getContext());
        translatorModel = new Translator();
        analytics = new Analytics(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initializeView(view);
        analytics.sendScreenAnalytics(getActivity(), "Translator Screen");
        // The saved direction decides which label is on the query side. The keyboard is hidden in
        // both branches.
        isFilipino = mSharedPreference.getIsFilipinoLanguage();
        if (!isFilipino) { //set translator in english to tagalog default position
            queriedLanguageLabel.setText(getString(R.string.english));
            translatedLanguageLabel.setText(getString(R.string.filipino));
            hideKeyboard();
        } else {
            queriedLanguageLabel.setText(getString(R.string.filipino));
            translatedLanguageLabel.setText(getString(R.string.english));
            hideKeyboard();
        }

        languageSwitcher.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        queryWordLayout.setOnClickListener(this);
        del.setOnClickListener(this);
        copy.setOnClickListener(this);
        speak.setOnClickListener(this);
        thesaurusButton.setOnClickListener(this);
        recentWordsButton.setOnClickListener(this);
        favoritesButton.setOnClickListener(this);
        openCloseImageView.setOnClickListener(this);
        // Only the keyboard's search action is handled here. It hides the soft input and checks
        // the typed text but does not start a translation.
        keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    final String s = keyWord.getText().toString();
                    keyWord.setCursorVisible(true);
                    if (!s.equals("") && !s.isEmpty()) {
                        if (s.matches("\\s*")) {
                            Toast.makeText(getActivity(), "Please enter a word to translate", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "english", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(getActivity(), "No word found", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the search action; any other action returns false so
                    // default handling runs.
                    return true;
                }
                return false;
            }
        });

        // Consumes every touch, so the EditText's own touch handling does not run. This listener
        // makes the field focusable, moves the cursor to the end and opens the soft keyboard
        // itself.
        keyWord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyWord.setFocusableInTouchMode(true);
                keyWord.setCursorVisible(true);
                keyWord.setSelection(keyWord.getText().length());
                keyWord.requestFocus();
                showDefaultKeyboard();
                return true;
            }
        });

        return view;
    }

    private void initializeView(View view) {
        queriedLanguageLabel = view.findViewById(R.id.english_label);
        translatedLanguageLabel = view.findViewById(R.id.filipino_label);
        openCloseImageView = view.findViewById(R.id.openCloseImageView);
        items_layout = view.findViewById(R.id.items_layout);
        del = view.findViewById(R.id.delete);
        copy = view.findViewById(R.id.copy);
        speak = view.findViewById(R.id.speaker);
        keyWord = view.findViewById(R.id.key_word_text);
        translatedWord = view.findViewById(R.id.translated_text);
        keyWord.setInputType(InputType.TYPE_NULL);
        // Called after setInputType with TYPE_NULL, this sets only the reported input class to
        // text.
        keyWord.setRawInputType(InputType.TYPE_CLASS_TEXT);
        keyWord.setCursorVisible(true);
        // Long press is off, so a long press does not open text selection on the input.
        keyWord.setLongClickable(false);
        thesaurusButton = view.findViewById(R.id.thesaurus_button);
        recentWordsButton = view.findViewById(R.id.recent_words_button);
        favoritesButton = view.findViewById(R.id.favorites_button);
        languageSwitcher = view.findViewById(R.id.ic_switch_language);
        translateButton = view.findViewById(R.id.translate_button);
        queryWordLayout = view.findViewById(R.id.key_word_layout);
        // onInit arrives asynchronously. The UK locale is set only when the engine did not report
        // ERROR; otherwise its default language stays.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }

            }
        });

    }

    /**
     * Any exception, such as from a fragment with no activity, is printed and ignored, so callers
     * need no guard.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(keyWord.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDefaultKeyboard() {
        // SHOW_IMPLICIT is a request the system may decline. Unlike hideKeyboard, this call has no
        // try block.
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(keyWord, InputMethodManager.SHOW_IMPLICIT);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view creation binds a new engine, so the one of this view is released with it.
        textToSpeech.shutdown();
    }

    @Override
    public void onClick(View v) {
        // Each listener registered in onCreateView lands here and is routed by the clicked view's
        // id.
        switch (v.getId()) {
            case R.id.translate_button:
                analytics.sendEventAnalytics("Translate_Button", "Tapped");
                // The count rises on every tap, even with empty input. Taps one and two give 1
                // then 2, the ad is offered, and the count returns to 0.
                adsCount++;
                if (adsCount == 2) {
                    showInterstitialAd();
                    adsCount = 0;
                }

                // Empty text fails here. Text such as three spaces passes isEmpty but matches the
                // whitespace-only pattern below and gets the same toast.
                if (keyWord.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Enter some word", Toast.LENGTH_SHORT).show();
                } else if (keyWord.getText().toString().matches("\\s*")) {
                    Toast.makeText(getContext(), "Enter some word", Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyboard();
                    // Set before execute so the background task and onPostExecute see this exact
                    // input.
                    textToTranslate = keyWord.getText().toString();
                    new ShowTranslation().execute();

                }

                break;

            case R.id.thesaurus_button:
                startActivity(new Intent(getContext(), ThesaurusActivity.class));
                break;

            case R.id.recent_words_button:
                startActivity(new Intent(getContext(), RecentWordsActivity.class));
                break;

            case R.id.favorites_button:
                startActivity(new Intent(getContext(), FavoritesActivity.class));
                break;

            case R.id.openCloseImageView:
                // Hiding the side items turns the arrow left; showing them turns it right.
                if (items_layout.getVisibility() == View.VISIBLE) {
                    items_layout.setVisibility(View.GONE);
                    openCloseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_left));
                } else {
                    items_layout.setVisibility(View.VISIBLE);
                    openCloseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right));
                }
                break;

            case R.id.ic_switch_language:
                // Both fields are cleared before the direction flips, so no old translation sits
                // under the new labels.
                keyWord.setText("");
                translatedWord.setText("");
                if (isFilipino) {
                    analytics.sendEventAnalytics("Translator_Language_Switch", "English Selected");
                    isFilipino = false; //set bool value for english to tagalog
                    // Saved at once, so the next onCreateView starts in this direction.
                    mSharedPreference.setIsFilipinoLanguage(false); //save bool value to preference
                    languageSwitcher.setImageResource(R.drawable.toggle);
                    queriedLanguageLabel.setText(getString(R.string.english));
                    translatedLanguageLabel.setText(getString(R.string.filipino));

                    // Switching to English opens the keyboard, while switching to Filipino hides
                    // it.
                    showDefaultKeyboard();
                    keyWord.setText("");


                } else {
                    analytics.sendEventAnalytics("Translator_Language_Switch", "Tagalog Selected");
                    isFilipino = true; //set bool value for tagalog to english
                    mSharedPreference.setIsFilipinoLanguage(true); //save bool value to preference
                    languageSwitcher.setImageResource(R.drawable.toggle);
                    queriedLanguageLabel.setText(getString(R.string.filipino));
                    translatedLanguageLabel.setText(getString(R.string.english));

                    hideKeyboard();


                }

                break;
            case R.id.delete:

                // With an empty input only a toast appears; otherwise both input and result are
                // cleared.
                if (keyWord.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "No text Found", Toast.LENGTH_SHORT).show();
                } else {
                    keyWord.setText("");
                    translatedWord.setText("");


                }

                break;
            case R.id.copy:

                // Only the translated text is copied. With an empty result the clipboard is left
                // unchanged.
                if (translatedWord.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "No text found", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(translatedWord.getText().toString());
                    Toast.makeText(getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.speaker:

                String textToSpeak = translatedWord.getText().toString();
                if (translatedWord.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "No text found", Toast.LENGTH_SHORT).show();
                } else {
                    // This four-argument speak exists from Lollipop, so on older versions the tap
                    // does nothing. QUEUE_FLUSH drops any speech still queued.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
                break;

            case R.id.key_word_layout:
                // A tap on the surrounding layout focuses the input and opens the keyboard, like
                // touching the field.
                keyWord.requestFocus();
                keyWord.setCursorVisible(true);
                showDefaultKeyboard();
                break;

        }

    }


    @Override
    public void searchResult(String s) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Performs one translation request. onPreExecute shows a blocking dialog, doInBackground calls
     * Translator with the current direction and text, and onPostExecute closes the dialog and
     * fills both fields.
     */
    private class ShowTranslation extends AsyncTask<String, String, String> {

        /**
         * Stays null when the translator throws, which onPostExecute reports as a failure.
         */
        String translatedtext;
        ProgressDialog progressDialog;

        protected String doInBackground(String... strings) {

            try {
                // On an exception a log line is written and translatedtext stays null;
                // onPostExecute then shows an empty result and says the translation failed.
                translatedtext = translatorModel.getTranslatedText(isFilipino, textToTranslate);

            } catch (Exception exception) {
                Log.e("error", exception.toString());
            }

            // onPostExecute reads the field rather than its argument; both hold this same value.
            return translatedtext;
        }

        protected void onPostExecute(String s) {

            // The fragment went away (e.g. its activity was destroyed) while the request ran.
            if (!isAdded()) {
                return;
            }
            // Dismissed before the connectivity check, so the dialog closes whether or not a
            // result is shown.
            progressDialog.dismiss();
            // Connectivity is checked only after the request. With no active network the fields
            // stay unchanged and only a toast appears, whatever doInBackground produced.
            if (isNetworkConnected()) {
                keyWord.setText(textToTranslate);
                translatedWord.setText(translatedtext);
                if (translatedtext == null) {
                    Toast.makeText(getContext(), "Translation failed, please try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected void onPreExecute() {

            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

    }

    /**
     * Returns true whenever an active network is reported, without checking that it is connected.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    private void showInterstitialAd() {
        // The ad is skipped when the application object's isPurchase flag is true.
        if (!((GlobalApplication) getActivity().getApplication()).isPurchase) {
            InterstitialAdUpdated.Companion.getInstance().showInterstitialAdNew(getActivity());
        }
    }


}
