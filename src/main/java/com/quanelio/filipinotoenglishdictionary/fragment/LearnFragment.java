/*
 * Shows a home page with the stored word of the day and quiz of the day, and sends taps to the
 * matching screens. onCreate builds the two preference helpers and the analytics helper.
 * onCreateView inflates the layout and binds the views. onViewCreated then makes sure a word and a
 * quiz are stored before filling the text views and wiring the listeners. The word tile and the
 * quiz tile share a static tap counter that calls showInterstitialAd on every second tap, while
 * the three icon buttons go through onClick with no counter.
 */
package com.quanelio.filipinotoenglishdictionary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.FavoritesActivity;
import com.quanelio.filipinotoenglishdictionary.activity.QuizOfTheDayActivity;
import com.quanelio.filipinotoenglishdictionary.activity.RecentWordsActivity;
import com.quanelio.filipinotoenglishdictionary.activity.ThesaurusActivity;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.analytics.Analytics;
import com.quanelio.filipinotoenglishdictionary.dialogs.ExFuncKt;
import com.quanelio.filipinotoenglishdictionary.model.QuizOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.preferences.QuizOfTheDayPreference;
import com.quanelio.filipinotoenglishdictionary.preferences.WordOfTheDayPreference;

import java.util.ArrayList;

public class LearnFragment extends Fragment implements View.OnClickListener {

    private TextView filipinoWord;
    private TextView filipinoWordMeaning;
    private ImageButton favoritesButton;
    private TextView filipinoWordCategory;
    private ImageButton thesaurusButton;
    private ImageButton recentWordsButton;
    private TextView quizOfTheDayText;

    private RelativeLayout wordLayout;
    private RelativeLayout quizLayout;
    /**
     * Id of the displayed word of the day; setWordOfTheDay writes it and the word tile sends it as
     * the "id" extra.
     */
    private int id;

    private WordOfTheDayPreference mWordOfTheDayPreference;
    private QuizOfTheDayPreference mQuizOfTheDayPreference;

    private Analytics analytics;

    /**
     * Because it is static, the count survives new instances of this fragment and is shared by
     * both tiles; the tools page keeps its own separate counter.
     */
    public static int adCountLearnFrag = 0;

    public LearnFragment() {
    }

    public static LearnFragment newInstance() {
        return new LearnFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by the time onCreate runs, so getContext() returns the host
        // here; onCreateView and onViewCreated run later and use these objects.
        mWordOfTheDayPreference = new WordOfTheDayPreference(getContext());
        mQuizOfTheDayPreference = new QuizOfTheDayPreference(getContext());
        analytics = new Analytics(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn, container, false);
        // Binds every view field; onViewCreated runs after this and relies on them being set.
        initializeView(view);
        analytics.sendScreenAnalytics(getActivity(),"Home Screen");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no word is stored yet, the preference is first asked to set one, so setWordOfTheDay
        // has something to read.
        if (mWordOfTheDayPreference.isWordOfTheDayExist()) {
            setWordOfTheDay();
        } else {
            mWordOfTheDayPreference.setWordOfTheDay();
            setWordOfTheDay();
        }

        // There are three cases. A stored quiz with the first-quiz-notification flag set is
        // refreshed before it is shown; otherwise a quiz already chosen at random is shown as is;
        // otherwise a random quiz is picked.
        if (mQuizOfTheDayPreference.isQuizOfTheDayExist() && mQuizOfTheDayPreference.getFirstQuizNotification()) {
            mQuizOfTheDayPreference.setQuizOfTheDay();
            setQuizOfTheDay();
        } else if (mQuizOfTheDayPreference.getIsRandomQuizSet()) {
            setQuizOfTheDay();
        } else {
            // The flag is set here so later launches take the middle branch and do not call
            // setRandomQuizOfTheDay again.
            mQuizOfTheDayPreference.setIsRandomQuizSet(true);
            mQuizOfTheDayPreference.setRandomQuizOfTheDay();
            setQuizOfTheDay();
        }


        wordLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WordMeaningActivity.class);
            // The id comes from the stored word, while "word" is read from the view text, which
            // holds the translation field.
            intent.putExtra("id", id);
            intent.putExtra("title", "Tagalog to English");
            intent.putExtra("word", filipinoWord.getText().toString());
            intent.putExtra("add_to_recent", false);
            startActivity(intent);

            // Example: the first tap on either tile leaves the counter at 1; the second makes it
            // 2, so it resets to 0 and an interstitial is requested.
            adCountLearnFrag++;

            if (adCountLearnFrag == 2) {
                adCountLearnFrag = 0;
                ExFuncKt.showInterstitialAd(requireActivity());
            }
        });

        quizLayout.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), QuizOfTheDayActivity.class));

            adCountLearnFrag++;

            if (adCountLearnFrag == 2) {
                adCountLearnFrag = 0;
                ExFuncKt.showInterstitialAd(requireActivity());
            }
        });

        // This fragment's onClick handles all three icon buttons by view id.
        thesaurusButton.setOnClickListener(this);
        recentWordsButton.setOnClickListener(this);
        favoritesButton.setOnClickListener(this);
    }

    private void initializeView(View view) {

        filipinoWord = view.findViewById(R.id.filipino_word);
        filipinoWordMeaning = view.findViewById(R.id.filipino_word_meaning);
        filipinoWordCategory = view.findViewById(R.id.filipino_word_type);
        quizOfTheDayText = view.findViewById(R.id.quiz_text);
        wordLayout = view.findViewById(R.id.word_of_the_day_layout);
        quizLayout = view.findViewById(R.id.quiz_of_the_day_layout);
        thesaurusButton = view.findViewById(R.id.thesaurus_button);
        recentWordsButton = view.findViewById(R.id.recent_words_button);
        favoritesButton = view.findViewById(R.id.favorites_button);

    }

    private void setWordOfTheDay() {
        ArrayList<WordOfTheDayModel> wordOftheDay = mWordOfTheDayPreference.getWordOftheDay();
        // Only the first element is used, so an empty list from the preference would make get(0)
        // throw IndexOutOfBoundsException.
        id = wordOftheDay.get(0).getId();
        // The translation goes in the main word view and the word field goes in the meaning view.
        filipinoWord.setText(wordOftheDay.get(0).getTranslation());
        filipinoWordMeaning.setText(wordOftheDay.get(0).getWord());
        filipinoWordCategory.setText(wordOftheDay.get(0).getCategory());
    }

    private void setQuizOfTheDay() {
        ArrayList<QuizOfTheDayModel> quizOftheDay = mQuizOfTheDayPreference.getQuizOftheDay();
        // The same first-element rule applies here; the quiz word is wrapped in a question such as
        // "Do you know the meaning of 'x'?".
        quizOfTheDayText.setText("Do you know the meaning of '" + quizOftheDay.get(0).getWord() + "'?");
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through without any action.
        switch (v.getId()) {
            case R.id.thesaurus_button:
                startActivity(new Intent(getContext(), ThesaurusActivity.class));

                break;

            case R.id.recent_words_button:
                startActivity(new Intent(getContext(), RecentWordsActivity.class));

                break;

            case R.id.favorites_button:
                startActivity(new Intent(getContext(), FavoritesActivity.class));

                break;
        }
    }

    /**
     * Hides the soft keyboard when this page leaves view. Before the view exists or after detach,
     * getView() or getActivity() can be null. The catch absorbs that and only logs it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            try {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getView()
                        .getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
