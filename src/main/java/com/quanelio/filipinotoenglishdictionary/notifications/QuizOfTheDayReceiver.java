package com.quanelio.filipinotoenglishdictionary.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.QuizOfTheDayActivity;
import com.quanelio.filipinotoenglishdictionary.preferences.IntermediatePreference;
import com.quanelio.filipinotoenglishdictionary.preferences.QuizOfTheDayPreference;

/**
 * Daily quiz alarm: makes the current word of the day the quiz of the day and asks its question.
 * A tap opens the quiz.
 */
public class QuizOfTheDayReceiver extends BroadcastReceiver {

    /**
     * Set when the alarm has fired.
     */
    public static boolean isQuiztrue = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The snapshot is taken first so the copied quiz holds the current word.
        new IntermediatePreference(context).setQuizOfTheDay();
        QuizOfTheDayPreference quizOfTheDayPreference = new QuizOfTheDayPreference(context);
        quizOfTheDayPreference.setQuizOfTheDay();
        quizOfTheDayPreference.setFirstQuizNotification(true);
        isQuiztrue = true;

        Intent quizIntent = new Intent(context, QuizOfTheDayActivity.class);
        quizIntent.putExtra("quiz_notification", true);
        new NotificationHelper(context).showNotification(NotificationHelper.QUIZ_OF_THE_DAY_REQUEST_CODE,
                context.getString(R.string.quiz_of_the_day),
                "Do you know the meaning of '" + quizOfTheDayPreference.getQuizOftheDay().get(0).getWord() + "'?",
                quizIntent);
    }
}
