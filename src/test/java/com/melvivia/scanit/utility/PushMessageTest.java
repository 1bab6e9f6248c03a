/*
 * Builds Firebase message bundles and passes them to MyFirebaseMessagingService.onMessageReceived,
 * then reads back the notification posted with id 0 from the shadow NotificationManager. receive
 * checks the fields every notification message must produce: channel, title, text and a content
 * intent that opens MainActivity. The tests differ only in whether a picture_url key is present,
 * or whether any notification keys are sent at all.
 */
package com.melvivia.scanit.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.melvivia.scanit.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Notification receive(String pictureUrl) {
        Bundle message = new Bundle();
        // With gcm.n.e set to "1", RemoteMessage treats the bundle as carrying a notification, so
        // getNotification() exposes the gcm.n.title and gcm.n.body values.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Sale");
        message.putString("gcm.n.body", "New codes to scan");
        if (pictureUrl != null) {
            message.putString("picture_url", pictureUrl);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // Reads the notification posted with id 0; if none was posted, this is null and the next
        // assertion throws.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("channel_id", posted.getChannelId());
        assertEquals("Sale", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New codes to scan", posted.extras.getString(Notification.EXTRA_TEXT));
        // The shadow PendingIntent keeps the intent it wraps, so the target class can be checked
        // without firing it.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        return posted;
    }

    @Test
    public void messageWithPicturePostsABigPictureNotification() throws Exception {
        // Writes a small 40×20 PNG to the cache and passes its file URI as picture_url, so the
        // picture loads from disk rather than from a network.
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Notification posted = receive(picture.toURI().toString());
        // EXTRA_TEMPLATE holds the style's class name, so this shows the big picture style was
        // applied.
        assertEquals(Notification.BigPictureStyle.class.getName(), posted.extras.getString(Notification.EXTRA_TEMPLATE));
        assertTrue(posted.extras.getParcelable(Notification.EXTRA_PICTURE) instanceof Bitmap);
    }

    @Test
    public void dataOnlyMessagePostsANotificationWithoutTitle() {
        Bundle message = new Bundle();
        message.putString("offer", "new codes");
        // The bundle has no gcm.n keys, so the message carries no notification part, yet a
        // notification is still expected, with no title.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("channel_id", posted.getChannelId());
        assertNull(posted.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void messageWithoutPicturePostsATextNotification() {
        // Without picture_url, no picture is attached.
        assertNull(receive(null).extras.get(Notification.EXTRA_PICTURE));
    }
}
