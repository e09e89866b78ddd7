/*
 * Takes one reminder through its whole life on the card list. An expired reminder is dropped when
 * the list opens, and the dialog rejects an empty form. A filled form is saved and scheduled with
 * AlarmManager, and its alarm posts a notification that opens the card. An edit updates the same
 * row without adding a second alarm, and switching it off removes the link, the alarm and the
 * filled bell icon. The helpers share the list and dialog fields, so the list must be built before
 * openDialog, and openDialog must run before click or message.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.ui.fragments.NotificationDialogFragment;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

public class ReminderAlarmTest extends DataTestBase {

    /**
     * Assigned inside the test after the cards are inserted; bell and openDialog read it.
     */
    private CardsListActivity list;
    private AlertDialog dialog;

    private ImageView bell() {
        // Row 1 of the first tab is Bob's card, as the notification title "Bob" asserted later
        // confirms.
        return row(tabList(list, 0), 1).findViewById(R.id.notification_image_view);
    }

    private void openDialog() {
        bell().performClick();
        idle();
        // Looked up only after idle, because the dialog fragment is added by a transaction; each
        // call replaces the field, so click and message always act on the most recently opened
        // dialog.
        dialog = (AlertDialog) ((NotificationDialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag(NotificationDialogFragment.TAG)).getDialog();
    }

    private void click(int id) {
        // Idles so that any dialog the click opens is already shown when
        // ShadowDialog.getLatestDialog reads it.
        dialog.findViewById(id).performClick();
        idle();
    }

    private TextInputLayout message() {
        return dialog.findViewById(R.id.message_text_input_layout);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reminderIsValidatedSavedScheduledPostedChangedAndRemoved() throws Exception {
        BusinessCard past = addCard("Alice", null);
        // A reminder one minute in the past, linked to Alice's card; starting the list must clear
        // that card's notificationId and delete the row, which the two asserts after setup check.
        Notification old = new Notification(null, "Alice", "Old", new Date(System.currentTimeMillis() - 60000), 7);
        session().getNotificationDao().insert(old);
        past.setNotificationId(old.getId());
        session().getBusinessCardDao().update(past);
        BusinessCard card = addCard("Bob", null);
        list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();
        assertNull(storedCard(past.getId()).getNotificationId());
        assertEquals(0, session().getNotificationDao().count());

        openDialog();
        // Confirming an empty form leaves the dialog open and marks every field: the message
        // layout gets the empty-message error, and the date and time labels turn the error colour.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(list.getString(R.string.notification_message_empty_error), message().getError().toString());
        int errorColour = ContextCompat.getColor(list, R.color.error_label);
        assertEquals(errorColour, ((TextView) dialog.findViewById(R.id.date_text_view)).getCurrentTextColor());
        assertEquals(errorColour, ((TextView) dialog.findViewById(R.id.time_text_view)).getCurrentTextColor());

        // Next year keeps the chosen date in the future on whatever day the test runs, so the
        // reminder is scheduled rather than treated as expired.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        message().getEditText().setText("Call back");
        click(R.id.date_text_view);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so MARCH is 2, not 3.
        datePicker.updateDate(nextYear, Calendar.MARCH, 3);
        datePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(R.id.time_text_view);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // storedCard reads the card from the table, so this notificationId is the link that was
        // actually persisted, not one set on a cached object.
        Notification saved = session().getNotificationDao().load(storedCard(card.getId()).getNotificationId());
        assertEquals("Call back", saved.getMessage());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm's trigger time in milliseconds must equal the stored start date exactly.
        assertEquals(saved.getDateStart().getTime(), alarm.getTriggerAtMs());
        assertEquals(R.drawable.ic_notifications, shadowOf(bell().getDrawable()).getCreatedFromResId());

        // Sending the alarm's PendingIntent delivers what the app scheduled; after idling, the app
        // has posted a system notification built from the card name and the message.
        alarm.operation.send();
        idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Call back", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(BusinessCardDetailsActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the card id as a serializable Long under the BUSINESS_CARD_ID
        // key, so it compares equal to card.getId().
        assertEquals(card.getId(), tap.getSerializableExtra(KeyExtra.BUSINESS_CARD_ID.getKey()));

        openDialog();
        assertEquals("Call back", message().getEditText().getText().toString());
        message().getEditText().setText("Meet");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Meet", session().getNotificationDao().load(saved.getId()).getMessage());
        // Saving an edit keeps the same Notification row and replaces its alarm, so exactly one
        // alarm is still scheduled.
        assertEquals(1, alarms().getScheduledAlarms().size());

        openDialog();
        click(R.id.notification_image_off_image_view);
        // The off icon first asks for confirmation; only the positive button of that alert removes
        // the reminder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(storedCard(card.getId()).getNotificationId());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(R.drawable.ic_notifications_add, shadowOf(bell().getDrawable()).getCreatedFromResId());
    }
}
