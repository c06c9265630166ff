/*
 * Shows one quiz-of-the-day question and checks the user's answer. On start it reads the stored
 * quiz through QuizOfTheDayPreference, creating and storing a random one first if none exists. It
 * then shows the word of the first entry with the correct answer and three other options in
 * shuffled order. onClick keeps the highlighted option's text and view id in fields until Submit
 * compares that text with the stored answer and locks the screen. A native ad is shown when
 * online, otherwise a loading text. Users who have not purchased get a banner, rebuilt on every
 * resume. Back leads to MainActivity when the screen was opened from the quiz notification.
 */
package com.quanelio.filipinotoenglishdictionary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.ads.AdaptiveAds;
import com.quanelio.filipinotoenglishdictionary.ads.NativeAdKt;
import com.quanelio.filipinotoenglishdictionary.application.GlobalApplication;
import com.quanelio.filipinotoenglishdictionary.model.QuizOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.preferences.QuizOfTheDayPreference;

import java.util.ArrayList;
import java.util.Collections;

public class QuizOfTheDayActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView quizText, optionOne, optionTwo, optionThree, optionFour, submitButton;
    /**
     * Becomes true on the first Submit made after an option is chosen; from then on onClick
     * ignores every click, so the result stays on screen.
     */
    private boolean answerSelected = false;
    /**
     * Text of the highlighted option; stays null until an option is tapped, which makes Submit do
     * nothing.
     */
    private String answer;
    /**
     * View id of the highlighted option, used on Submit to repaint that view as correct or
     * incorrect.
     */
    private int answerId;
    private boolean fromQuizNotification = false;
    /**
     * Quiz entries read from the preference; only the entry at index 0 is ever used.
     */
    private ArrayList<QuizOfTheDayModel> arrayList = new ArrayList<>();
    /**
     * The four option strings in shuffled order; index 0 to 3 match optionOne to optionFour, so
     * Submit can find the correct answer's view by its position here.
     */
    private ArrayList<String> optionsArray = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_of_the_day);

        // Defaults to false when the extra is absent; onBackPressed uses it to choose where Back
        // goes.
        fromQuizNotification = getIntent().getBooleanExtra("quiz_notification", false);

        QuizOfTheDayPreference quizOfTheDayPreference = new QuizOfTheDayPreference(this);

        initializeView();

        if (isNetworkConnected()) {
            NativeAdKt.refreshAd(this, findViewById(R.id.adFrame), R.layout.custom_ad_index);
        } else {
            TextView loadingTv = findViewById(R.id.loadingTv);
            loadingTv.setVisibility(View.VISIBLE);
        }

        // On a first start the banner is built twice, here and again in onResume, which runs after
        // onCreate; the second call replaces the first banner.
        if (!((GlobalApplication) getApplication()).isPurchase) {
            showAdaptiveAds();
        }

        // After this step the preference holds a quiz. The list must not be empty, or get(0) below
        // throws IndexOutOfBoundsException.
        if (quizOfTheDayPreference.isQuizOfTheDayExist()) {
            arrayList = quizOfTheDayPreference.getQuizOftheDay();
        } else {
            quizOfTheDayPreference.setRandomQuizOfTheDay();
            arrayList = quizOfTheDayPreference.getQuizOftheDay();
        }

        quizText.setText("Do you know the meaning of '" + arrayList.get(0).getWord() + "'?");
        // The correct answer plus three distractors are shuffled so its place varies: a shuffle
        // giving [option2, answer, option1, option3] puts the answer on optionTwo.
        optionsArray.add(arrayList.get(0).getAnswer());
        optionsArray.add(arrayList.get(0).getOption1());
        optionsArray.add(arrayList.get(0).getOption2());
        optionsArray.add(arrayList.get(0).getOption3());
        Collections.shuffle(optionsArray);
        optionOne.setText(optionsArray.get(0));
        optionTwo.setText(optionsArray.get(1));
        optionThree.setText(optionsArray.get(2));
        optionFour.setText(optionsArray.get(3));

        // All five views share this activity as their listener, and onClick tells them apart by
        // view id.
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        optionFour.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    // Binds the toolbar and the quiz text, option and submit views from the layout
    private void initializeView() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.quiz_of_the_day));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
        }

        quizText = findViewById(R.id.quiz_text);
        optionOne = findViewById(R.id.option_1);
        optionTwo = findViewById(R.id.option_2);
        optionThree = findViewById(R.id.option_3);
        optionFour = findViewById(R.id.option_4);
        submitButton = findViewById(R.id.submit_button);
    }

    @Override
    public void onClick(View v) {
        if (!answerSelected) {
            switch (v.getId()) {
                case R.id.option_1:
                    answer = optionOne.getText().toString();
                    answerId = R.id.option_1;
                    optionOne.setBackgroundResource(R.drawable.submit_button_background);
                    optionOne.setTextColor(getResources().getColor(android.R.color.white));
                    optionTwo.setBackgroundResource(R.drawable.roundcorners);
                    optionTwo.setTextColor(getResources().getColor(android.R.color.black));
                    optionThree.setBackgroundResource(R.drawable.roundcorners);
                    optionThree.setTextColor(getResources().getColor(android.R.color.black));
                    optionFour.setBackgroundResource(R.drawable.roundcorners);
                    optionFour.setTextColor(getResources().getColor(android.R.color.black));
                    break;

                case R.id.option_2:
                    answer = optionTwo.getText().toString();
                    answerId = R.id.option_2;
                    optionTwo.setBackgroundResource(R.drawable.submit_button_background);
                    optionTwo.setTextColor(getResources().getColor(android.R.color.white));
                    optionOne.setBackgroundResource(R.drawable.roundcorners);
                    optionOne.setTextColor(getResources().getColor(android.R.color.black));
                    optionThree.setBackgroundResource(R.drawable.roundcorners);
                    optionThree.setTextColor(getResources().getColor(android.R.color.black));
                    optionFour.setBackgroundResource(R.drawable.roundcorners);
                    optionFour.setTextColor(getResources().getColor(android.R.color.black));
                    break;

                case R.id.option_3:
                    answer = optionThree.getText().toString();
                    answerId = R.id.option_3;
                    optionThree.setBackgroundResource(R.drawable.submit_button_background);
                    optionThree.setTextColor(getResources().getColor(android.R.color.white));
                    optionOne.setBackgroundResource(R.drawable.roundcorners);
                    optionOne.setTextColor(getResources().getColor(android.R.color.black));
                    optionTwo.setBackgroundResource(R.drawable.roundcorners);
                    optionTwo.setTextColor(getResources().getColor(android.R.color.black));
                    optionFour.setBackgroundResource(R.drawable.roundcorners);
                    optionFour.setTextColor(getResources().getColor(android.R.color.black));
                    break;

                case R.id.option_4:
                    answer = optionFour.getText().toString();
                    answerId = R.id.option_4;
                    optionFour.setBackgroundResource(R.drawable.submit_button_background);
                    optionFour.setTextColor(getResources().getColor(android.R.color.white));
                    optionOne.setBackgroundResource(R.drawable.roundcorners);
                    optionOne.setTextColor(getResources().getColor(android.R.color.black));
                    optionTwo.setBackgroundResource(R.drawable.roundcorners);
                    optionTwo.setTextColor(getResources().getColor(android.R.color.black));
                    optionThree.setBackgroundResource(R.drawable.roundcorners);
                    optionThree.setTextColor(getResources().getColor(android.R.color.black));
                    break;

                case R.id.submit_button:
                    // Nothing chosen yet, so there is nothing to check
                    if (answer == null) {
                        break;
                    }
                    // The lock is set before the feedback, so no tap after this Submit can change
                    // the choice or the colours.
                    answerSelected = true;
                    // Compares by text, not position, because optionsArray was shuffled.
                    if (answer.equals(arrayList.get(0).getAnswer())) {
                        Toast.makeText(QuizOfTheDayActivity.this, "Correct Answer: Go Back", Toast.LENGTH_SHORT).show();
                        // Only the chosen view is repainted; its text is already white from when
                        // it was selected.
                        findViewById(answerId).setBackgroundResource(R.drawable.quiz_option_correct);
                    } else {
                        Toast.makeText(QuizOfTheDayActivity.this, "Wrong Answer: Go Back", Toast.LENGTH_SHORT).show();
                        // On a wrong answer, the first index in optionsArray whose text equals the
                        // stored answer picks the view to paint as correct.
                        if (optionsArray.get(0).equals(arrayList.get(0).getAnswer())) {
                            optionOne.setBackgroundResource(R.drawable.quiz_option_correct);
                            optionOne.setTextColor(getResources().getColor(android.R.color.white));
                        } else if (optionsArray.get(1).equals(arrayList.get(0).getAnswer())) {
                            optionTwo.setBackgroundResource(R.drawable.quiz_option_correct);
                            optionTwo.setTextColor(getResources().getColor(android.R.color.white));
                        } else if (optionsArray.get(2).equals(arrayList.get(0).getAnswer())) {
                            optionThree.setBackgroundResource(R.drawable.quiz_option_correct);
                            optionThree.setTextColor(getResources().getColor(android.R.color.white));
                        } else if (optionsArray.get(3).equals(arrayList.get(0).getAnswer())) {
                            optionFour.setBackgroundResource(R.drawable.quiz_option_correct);
                            optionFour.setTextColor(getResources().getColor(android.R.color.white));
                        }
                        // The chosen view keeps the white text it got when selected.
                        findViewById(answerId).setBackgroundResource(R.drawable.quiz_option_incorrect);
                    }
                    break;
            }
        }
    }

    /**
     * True only when there is an active network that is both connected and available;
     * getActiveNetworkInfo returns null when there is no default network. Both native and banner
     * ads depend on this check.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnected() && ni.isAvailable());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding the banner on every resume gives a fresh ad each time the screen comes back
        // to the foreground.
        if (!((GlobalApplication) getApplication()).isPurchase) {
            showAdaptiveAds();
        }
    }

    /**
     * Does nothing offline. Otherwise it puts a new AdView, sized by AdaptiveAds, in place of any
     * earlier one in ad_view_container and loads a banner request into it.
     */
    private void showAdaptiveAds() {
        if (isNetworkConnected()) {
            AdaptiveAds adaptiveAds = new AdaptiveAds(QuizOfTheDayActivity.this);
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            adContainerView.removeAllViews();
            AdView adView = new AdView(QuizOfTheDayActivity.this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = adaptiveAds.getAdSize();
            // AdView needs its ad unit id and size set before loadAd is called.
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so a notification launch still leads to
     * MainActivity. Returns false for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Opened from the quiz notification, Back starts MainActivity in place of this screen. Any
        // other launch gets the default Back behaviour.
        if (fromQuizNotification) {
            startActivity(new Intent(QuizOfTheDayActivity.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
