package com.quanelio.filipinotoenglishdictionary.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanelio.filipinotoenglishdictionary.activity.SplashActivity;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.preferences.WordOfTheDayPreference;

/**
 * Daily word alarm: picks a new word of the day and shows it with its meaning. A tap opens the
 * app on that word.
 */
public class WordOfTheDayReceiver extends BroadcastReceiver {

    /**
     * Set when the alarm has fired; SplashActivity then opens the word of the day.
     */
    public static boolean isWordtrue = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        WordOfTheDayPreference wordOfTheDayPreference = new WordOfTheDayPreference(context);
        wordOfTheDayPreference.setWordOfTheDay();
        WordOfTheDayModel wordOfTheDay = wordOfTheDayPreference.getWordOftheDay().get(0);
        isWordtrue = true;

        // As on the home card, the translation is the Tagalog word and word its English meaning.
        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.putExtra("word_notification", true);
        new NotificationHelper(context).showNotification(NotificationHelper.WORD_OF_THE_DAY_REQUEST_CODE,
                "Word of the Day", wordOfTheDay.getTranslation() + ": " + wordOfTheDay.getWord(), splashIntent);
    }
}
