/*
 * Schedules and cancels delayed notifications with AlarmManager. When the alarm fires, a broadcast
 * built by IntentUtils goes to NotificationReceiver with the notification id and the Notification.
 * A scheduled alarm is identified by its request code, the notification id, together with the
 * receiver Intent, so cancelling needs the same id that was used to schedule it.
 */
package com.galnolix.businesscardwallet.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;

public class NotificationSchedule {


    public static void cancelNotification(Context context, int notificationId, Notification notification) {

        // Rebuilds the same broadcast with the same request code so that the PendingIntent matches
        // the scheduled one; AlarmManager.cancel ignores extras when matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                IntentUtils.getNotificationIntent(context, notificationId, notification),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void setNotification(Context context, int notificationId, Notification notification,
                                       Calendar calendar) {

        // FLAG_UPDATE_CURRENT keeps any existing PendingIntent for this id and replaces its
        // extras, so scheduling the same id again updates the Notification carried.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                IntentUtils.getNotificationIntent(context, notificationId, notification),
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at the calendar's wall-clock time even when the device sleeps; setting
        // the same PendingIntent again replaces the earlier alarm, and on newer Android versions
        // the delivery time of set is not exact.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    pendingIntent);


    }

}
