/*
 * Creates the app's notifications and the notification channel they are posted on. Both methods
 * use the same channel id, so notifications built by createNotification appear under the channel
 * created by createNotificationChannel once that channel has been registered with the system
 * NotificationManager.
 */
package com.galnolix.businesscardwallet.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galnolix.businesscardwallet.R;

public class NotificationBuilder {

    /**
     * Shared by the notification and the channel; changing it puts new notifications on a channel
     * that must be created again.
     */
    private static final String NOTIFICATION_CHANEL_ID = "business_card_wallet_01";

    public static Notification createNotification(final Context context, final String title,
                                                  final String message, final @DrawableRes int icon,
                                                  @Nullable PendingIntent pendingIntent) {
        // Uses the device's default notification sound.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return new NotificationCompat.Builder(context)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setSmallIcon(icon)
                .setContentText(message)
                .setStyle(new NotificationCompat.InboxStyle())
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setChannelId(NOTIFICATION_CHANEL_ID)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(Context context) {
        // The channel name shown in system settings is the app name resource.
        CharSequence name = context.getString(R.string.app_name_default);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANEL_ID,
                name, NotificationManager.IMPORTANCE_HIGH);
        return channel;
    }

}
