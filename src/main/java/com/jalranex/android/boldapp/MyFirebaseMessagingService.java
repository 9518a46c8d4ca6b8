/*
 * Handles Firebase Cloud Messaging: new tokens are stored in preferences, and each incoming
 * message is posted as a system notification. Tapping the notification opens the screen chosen
 * from the message's data field "type". MainActivity calls getIntentByNotificationType with the
 * same extra when launched, so both paths map a type to the same screen.
 */
package com.jalranex.android.boldapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.usecase.exchanges.ExchangesActivity;
import com.jalranex.android.boldapp.usecase.message.MessageActivity;
import com.jalranex.android.boldapp.usecase.permission.PermissionActivity;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Data key whose value is the notification type as decimal text; values 1 to 3 match the
     * constants below.
     */
    public static final String KEY_TYPE = "type";

    public static final int TYPE_MESSAGES = 1;
    public static final int TYPE_PERMISSION = 2;
    public static final int TYPE_EXCHANGES = 3;

    /**
     * Accepts digits only, so "-1" or " 2" fall back to the main screen.
     */
    public static final String VALID_INT_REGEX_PATTERN = "^\\d+$";

    @Override
    public void onNewToken(String refreshedToken) {
        Logger.logRefreshToken(refreshedToken);
        PrefsManager.savePushNotificationsToken(this, refreshedToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // getNotification() is null for a data-only message: its notification shows the app's name
        // and opens the screen of its type.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null ? notification.getTitle() : getString(R.string.app_name);
        String body = notification != null ? notification.getBody() : null;
        Log.e("TAG", "onMessageReceived: Msg Received.." + title );
        Logger.logNewPushMessage(remoteMessage.getMessageId());
        Tracker tracker = new Tracker();
        tracker.trackNewPushNotificationReceived(this);
        Intent intent = getIntentByNotificationType(this, remoteMessage.getData().get(KEY_TYPE));

        // With CLEAR_TOP, an existing instance of the target is brought forward and the activities
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every message uses request code 0. Before Android 12 the intent is one-shot; from
        // Android 12 a mutability flag is required, and FLAG_IMMUTABLE is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) ? PendingIntent.FLAG_ONE_SHOT : PendingIntent.FLAG_IMMUTABLE);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_push);
        remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher); // the logo
        remoteViews.setTextViewText(R.id.title, title); //  the title
        remoteViews.setTextViewText(R.id.text, body); // the message
        // Builder and channel share this id, so on Android 8 and later the notification goes to
        // the channel created below.
        String channelId = "Default";

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic_noti).setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(pendingIntent);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Default channel";
            NotificationChannel channel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A random id from 0 to 1000 usually keeps messages as separate notifications; a repeated
        // id replaces the earlier one.
        notificationManager.notify(new Random().nextInt(1001), notificationBuilder.build());

    }

    /**
     * A value passing the regex is parsed once for each comparison; digits too large for an int
     * make parseInt throw NumberFormatException, and numbers other than 1 to 3, such as 0 or 4,
     * fall through to MainActivity.
     */
    public static Intent getIntentByNotificationType(Context context, String notificationType) {

        // Missing or non-numeric types open the main screen
        if (notificationType == null || !notificationType.matches(VALID_INT_REGEX_PATTERN)) {
            return new Intent(context, MainActivity.class);
        }

        if ( Integer.parseInt(notificationType) == TYPE_MESSAGES) {
            return new Intent(context, MessageActivity.class);
        } else if (Integer.parseInt(notificationType) == TYPE_PERMISSION) {
            return new Intent(context, PermissionActivity.class);
        }else if (Integer.parseInt(notificationType) == TYPE_EXCHANGES) {
            return new Intent(context, ExchangesActivity.class);
        }

        return new Intent(context, MainActivity.class);
    }

}
