/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity when tapped. onMessageReceived passes the message's notification part, which may be
 * null, and its data map to showNotification. That method builds the notification and, if the
 * picture_url data entry is set, downloads a large picture for it. It also creates the
 * notification channel on Android 8.0 and later, then posts the notification.
 */
package com.melvivia.scanit.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.melvivia.scanit.R;
import com.melvivia.scanit.activity.MainActivity;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        showNotification(remoteMessage.getNotification(), remoteMessage.getData());
    }

    public final void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);//pull an icon from the resource directory

        //PendingIntent to launch activity if the user selects notification
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings a running MainActivity forward and closes the activities above it
        // instead of stacking another copy; the ONE_SHOT PendingIntent can be sent only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        // The builder and the channel created below must share this id, or on Android 8.0 and
        // later the notification is not shown.
        String CHANNEL_ID = "channel_id";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,CHANNEL_ID);
        // A data-only message has no notification part, and so no title or body.
        builder.setContentTitle(notification != null ? notification.getTitle() : null);
        builder.setContentText(notification != null ? notification.getBody() : null);
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pendingIntent);
        builder.setContentInfo(notification != null ? notification.getTitle() : null);
        builder.setLargeIcon(icon);
        builder.setColor(Color.RED);
        // Lights, default vibration and sound set on the builder take effect only below Android
        // 8.0; from then on the channel's settings govern.
        builder.setLights(Color.RED, 1000, 300);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSmallIcon(R.mipmap.ic_launcher);

        // The picture is fetched synchronously on the thread running this method, and a failed
        // connection or read only prints the stack trace, so the notification is posted without
        // the picture.
        try {
            String picture_url = data.get("picture_url");
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                InputStream in = url.openConnection().getInputStream();
                Bitmap bigPicture = BitmapFactory.decodeStream(in);
                in.close();
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.bigPicture(bigPicture);
                style.setSummaryText(notification != null ? notification.getBody() : null);
                builder.setStyle(style);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists on later messages leaves the user's
            // importance and behaviour choices for it unchanged.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("channel description");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is always 0, each new notification replaces the previous one instead of
        // adding another.
        notificationManager.notify(0,builder.build());

    }
}
