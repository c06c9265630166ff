/*
 * Checks the daily word and quiz notifications and push messages end to end under Robolectric.
 * Launching main schedules two repeating alarms. fire replays an alarm's saved PendingIntent
 * intent into its receiver, as AlarmManager would, and the test then reads the posted notification
 * from the shadow NotificationManager by its request code. That notification's content intent then
 * starts the next screen, so each test follows one path from trigger to UI. Static flags on the
 * receivers are cleared after each test so a value set by one test does not carry into the next.
 */
package com.quanelio.filipinotoenglishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;
import com.quanelio.filipinotoenglishdictionary.activity.QuizOfTheDayActivity;
import com.quanelio.filipinotoenglishdictionary.activity.SplashActivity;
import com.quanelio.filipinotoenglishdictionary.activity.WordMeaningActivity;
import com.quanelio.filipinotoenglishdictionary.analytics.MyFirebaseMessagingService;
import com.quanelio.filipinotoenglishdictionary.model.QuizOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.model.WordOfTheDayModel;
import com.quanelio.filipinotoenglishdictionary.notifications.NotificationHelper;
import com.quanelio.filipinotoenglishdictionary.notifications.QuizOfTheDayReceiver;
import com.quanelio.filipinotoenglishdictionary.notifications.WordOfTheDayReceiver;
import com.quanelio.filipinotoenglishdictionary.preferences.QuizOfTheDayPreference;
import com.quanelio.filipinotoenglishdictionary.preferences.WordOfTheDayPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The Robolectric application, shared by the alarm and notification services and by the
     * preferences the receivers write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetFlags() {
        WordOfTheDayReceiver.isWordtrue = false;
        QuizOfTheDayReceiver.isQuiztrue = false;
    }

    @Test
    public void mainSchedulesTheWordAlarmAt8AndTheQuizAlarmAt20OnceEach() {
        AppTestSupport.launchMain();
        // Main is set up a second time, yet only two alarms are expected, so scheduling again must
        // not add duplicates.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        Map<String, Integer> hours = new HashMap<>();
        for (ScheduledAlarm alarm : alarms) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.triggerAtTime);
            // Hours are keyed by receiver class so each alarm's hour is compared against its own
            // receiver.
            hours.put(target(alarm), time.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, time.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // The first trigger must lie within the next day: for example, at 21:00 the 8:00 alarm
            // is expected at 8:00 tomorrow, 11 hours ahead, not in the past.
            long wait = alarm.triggerAtTime - System.currentTimeMillis();
            assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
        }
        assertEquals(8, (int) hours.get(WordOfTheDayReceiver.class.getName()));
        assertEquals(20, (int) hours.get(QuizOfTheDayReceiver.class.getName()));
    }

    @Test
    public void wordAlarmNotifiesTheNewWordAndSplashFromItOpensItsMeaning() {
        AppTestSupport.launchMain();
        fire(new WordOfTheDayReceiver());
        WordOfTheDayModel word = new WordOfTheDayPreference(app).getWordOftheDay().get(0);
        Notification notification = notification(NotificationHelper.WORD_OF_THE_DAY_REQUEST_CODE);
        // The receiver stores the new word in WordOfTheDayPreference, and the notification text is
        // expected to read translation, colon and space, then word.
        assertEquals(word.getTranslation() + ": " + word.getWord(), text(notification));

        // getSavedIntent extracts the intent wrapped in the content PendingIntent so the tap can
        // be replayed.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Advancing the main looper six seconds runs any splash work posted with a delay before
        // Get started is tapped.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        splash.findViewById(R.id.getStartedImageView).performClick();
        Intent meaningIntent = AppTestSupport.started(splash, WordMeaningActivity.class);
        // The splash forwards the word's id, and the meaning screen shows the translation in its
        // word view and the word in its meaning view.
        assertEquals(word.getId(), meaningIntent.getIntExtra("id", 0));
        WordMeaningActivity meaning = Robolectric.buildActivity(WordMeaningActivity.class, meaningIntent).setup().get();
        assertEquals(word.getTranslation(), ((TextView) meaning.findViewById(R.id.word)).getText().toString());
        assertEquals(word.getWord(), ((TextView) meaning.findViewById(R.id.meaning)).getText().toString());
    }

    @Test
    public void quizAlarmAsksTheWordOfTheDayAndItsTapOpensTheQuizWhoseBackGoesToMain() {
        AppTestSupport.launchMain();
        // The word is read before the quiz fires; the quiz is expected to ask the translation with
        // the word as its answer.
        WordOfTheDayModel word = new WordOfTheDayPreference(app).getWordOftheDay().get(0);
        fire(new QuizOfTheDayReceiver());
        QuizOfTheDayModel quiz = new QuizOfTheDayPreference(app).getQuizOftheDay().get(0);
        assertEquals(word.getTranslation(), quiz.getWord());
        assertEquals(word.getWord(), quiz.getAnswer());
        String question = "Do you know the meaning of '" + quiz.getWord() + "'?";
        Notification notification = notification(NotificationHelper.QUIZ_OF_THE_DAY_REQUEST_CODE);
        assertEquals(question, text(notification));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        QuizOfTheDayActivity quizScreen = Robolectric.buildActivity(QuizOfTheDayActivity.class, tap).setup().get();
        assertEquals(question, ((TextView) quizScreen.findViewById(R.id.quiz_text)).getText().toString());
        // Back on a quiz opened from a notification is expected to start MainActivity and finish
        // the quiz screen.
        quizScreen.onBackPressed();
        AppTestSupport.started(quizScreen, MainActivity.class);
        assertTrue(quizScreen.isFinishing());
    }

    @Test
    public void pushMessageIsNotifiedWithItsBodyAndOpensMainAndADataOnlyOneIsSkipped() {
        Intent dataOnly = new Intent().putExtra("word", "aso");
        Robolectric.buildService(MyFirebaseMessagingService.class, dataOnly).create().startCommand(0, 1);
        // An intent carrying only a data extra produces no notification.
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());

        // An extra under the gcm.notification.body key makes the service see a notification
        // message, whose body becomes the notification text.
        Intent message = new Intent().putExtra("gcm.notification.body", "New words were added");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("New words were added", text(notifications.get(0)));
        // The content intent may hold several intents; the last one, the screen opened on tap, is
        // expected to be MainActivity.
        Intent[] tap = shadowOf(notifications.get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static String target(ScheduledAlarm alarm) {
        // Resolves which receiver class an alarm targets from the component in its PendingIntent.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /** Delivers the receiver's scheduled alarm intent to it, as AlarmManager does when it goes off. */
    private void fire(BroadcastReceiver receiver) {
        // Only alarms aimed at this receiver's class are delivered; if none match, nothing
        // happens.
        for (ScheduledAlarm alarm : alarms()) {
            if (target(alarm).equals(receiver.getClass().getName())) {
                receiver.onReceive(app, shadowOf(alarm.operation).getSavedIntent());
            }
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(int id) {
        return shadowOf(notificationManager()).getNotification(id);
    }

    private static String text(Notification notification) {
        // Reads the content text the notification was built with.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
