/*
 * Posts a notification that is carried inside the broadcast intent. On Android 8.0 (API 26) and
 * newer it first registers the channel built by NotificationBuilder, because notifications on an
 * unregistered channel are not shown there. It then reads the Notification parcelable and its id
 * from the extras under the two key constants and hands both to NotificationManagerCompat.
 */
package com.galnolix.businesscardwallet.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.galnolix.businesscardwallet.utils.NotificationBuilder;

public class NotificationReceiver extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationBuilder.createNotificationChannel(context));
        }

        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id falls back to 0, so each intent without one reuses id 0 and replaces the
        // previous such notification.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);

        notificationManagerCompat.notify(notificationId, notification);
    }
}
