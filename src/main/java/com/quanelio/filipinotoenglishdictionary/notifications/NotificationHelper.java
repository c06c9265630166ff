package com.quanelio.filipinotoenglishdictionary.notifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quanelio.filipinotoenglishdictionary.R;

import java.util.Calendar;

/**
 * Schedules the daily word and quiz notifications and posts them when their alarms fire.
 */
public class NotificationHelper {

    /**
     * Request codes of the two alarms. The notifications use them as their ids, so each day's
     * notification replaces the one before.
     */
    public static final int WORD_OF_THE_DAY_REQUEST_CODE = 1;
    public static final int QUIZ_OF_THE_DAY_REQUEST_CODE = 2;
    private static final String CHANNEL_ID = "daily-notifications";

    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the next moment, in milliseconds, at the given 12-hour clock time ("am" or "pm"):
     * today if it is still ahead, otherwise tomorrow.
     */
    public long setAlarmTime(int hour, int minute, String amPm) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour % 12 + ("pm".equalsIgnoreCase(amPm) ? 12 : 0));
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    public void setWordOfTheDayEveryDay(long time) {
        setEveryDay(time, WORD_OF_THE_DAY_REQUEST_CODE, WordOfTheDayReceiver.class);
    }

    public void setQuizOfTheDayEveryDay(long time) {
        setEveryDay(time, QUIZ_OF_THE_DAY_REQUEST_CODE, QuizOfTheDayReceiver.class);
    }

    /**
     * The fixed request code makes each new schedule replace the earlier one.
     */
    private void setEveryDay(long time, int requestCode, Class<?> receiver) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                new Intent(context, receiver), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Posts a notification whose tap starts the given intent.
     */
    void showNotification(int id, String title, String text, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating an existing one does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Daily Notifications", NotificationManager.IMPORTANCE_HIGH));
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);
        notificationManager.notify(id, builder.build());
    }
}
