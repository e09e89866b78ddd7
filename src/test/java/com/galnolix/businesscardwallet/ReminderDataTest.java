/*
 * Checks that a reminder set from a list row goes through storage and back. Date and time are set
 * straight on the dialog's presenter, skipping the picker dialogs, and the positive button saves
 * them as a Notification linked to the card. Reopening the dialog must show the stored message,
 * date and time, and switching it off must delete both the link and the row.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.ui.fragments.NotificationDialogFragment;
import com.galnolix.businesscardwallet.utils.DateUtils;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

public class ReminderDataTest extends DataTestBase {

    private NotificationDialogFragment openReminder(CardsListActivity list) {
        // Row 1 of the first tab is Bob's card, which the stored title "Bob" asserted below
        // confirms.
        row(tabList(list, 0), 1).findViewById(R.id.notification_image_view).performClick();
        idle();
        // If the fragment was added under a different tag this returns null, and the test then
        // fails with a NullPointerException rather than an assertion.
        return (NotificationDialogFragment) list.getSupportFragmentManager().findFragmentByTag("notification_dialog");
    }

    private static String message(Dialog dialog) {
        return ((TextInputLayout) dialog.findViewById(R.id.message_text_input_layout)).getEditText().getText().toString();
    }

    @Test
    public void reminderSetFromListRowIsStoredShownAgainAndCleared() {
        addCard("A first card", null);
        // A second card, so the card id differs from the id its reminder gets.
        BusinessCard card = addCard("Bob", null);
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();

        NotificationDialogFragment dialog = openReminder(list);
        ((TextInputLayout) dialog.getDialog().findViewById(R.id.message_text_input_layout)).getEditText().setText("Call back");
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A January date at a full hour, whose zero month and minute must still come back.
        dialog.getPresenter().setSelectedDate(nextYear, Calendar.JANUARY, 20);
        dialog.getPresenter().setSelectedTime(10, 0);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Read through storedCard so that the id comes from the table; with the first card present
        // it differs from Bob's card id, so a mix-up between the two would fail the load below.
        Long reminderId = storedCard(card.getId()).getNotificationId();
        Notification stored = session().getNotificationDao().load(reminderId);
        assertEquals("Call back", stored.getMessage());
        assertEquals("Bob", stored.getTitle());
        // Only the year and the hour are checked on the stored date; the January month and the
        // zero minute are checked through the labels after the dialog reopens.
        Calendar start = Calendar.getInstance();
        start.setTime(stored.getDateStart());
        assertEquals(nextYear, start.get(Calendar.YEAR));
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));

        NotificationDialogFragment again = openReminder(list);
        assertEquals("Call back", message(again.getDialog()));
        // The expected labels are built with the same DateUtils helpers, so the comparison holds
        // whatever date and time format those helpers produce.
        assertEquals(DateUtils.convertDateToString(nextYear, Calendar.JANUARY, 20),
                ((TextView) again.getDialog().findViewById(R.id.date_text_view)).getText().toString());
        assertEquals(DateUtils.convertTimeToString(10, 0),
                ((TextView) again.getDialog().findViewById(R.id.time_text_view)).getText().toString());
        again.getDialog().findViewById(R.id.notification_image_off_image_view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(storedCard(card.getId()).getNotificationId());
        // A count of zero shows that the Notification row itself was deleted, not only unlinked
        // from the card.
        assertEquals(0, session().getNotificationDao().count());
    }
}
