/*
 * Turns incoming Firebase Cloud Messaging notification messages into local notifications that open
 * MainActivity when tapped. onMessageReceived builds the launch intent and reads the notification
 * body, then passes both to showNotificationMessage. That method makes sure the channel exists on
 * Android O and later, builds the notification with sound and lights, attaches a pending intent
 * built by TaskStackBuilder and posts it under an id based on the clock.
 */
package com.quanelio.filipinotoenglishdictionary.analytics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quanelio.filipinotoenglishdictionary.R;
import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP makes an open MainActivity come to the front, closing the activities above it,
        // instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Only the notification body is used, so a message without a notification payload (data
        // only) shows nothing. In the background the system shows notification messages itself and
        // this method is not called.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String message = remoteMessage.getNotification().getBody();

        showNotificationMessage(this,message, intent);

    }

    @Override
    public void onNewToken(String token) {
        // Nothing is stored or sent when the token changes; only the superclass runs.
        super.onNewToken(token);
    }

    private void showNotificationMessage(Context context,String message, Intent intent) {

        // setFlags already set CLEAR_TOP on this intent, so adding it again leaves the flags the
        // same.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One fixed channel id is used for every notification this service posts.
        String channelId = "channel-01";

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second channel, so calling this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance lets the notification show as a heads-up alert on API 26 and later.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, "Channel Name", importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationUri)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent);
         // The back-stack pending intent built here replaces the content intent set above, so a
         // tap opens MainActivity on the task stack that TaskStackBuilder builds.
         TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
               stackBuilder.addNextIntent(intent);
               PendingIntent pendingNotificationIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingNotificationIntent);
            // The current time, cast to int, is the notification id, so a later message gets a
            // different id and does not replace an earlier notification; the cast keeps only the
            // low 32 bits, so the id can be negative.
            mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
     }
}
