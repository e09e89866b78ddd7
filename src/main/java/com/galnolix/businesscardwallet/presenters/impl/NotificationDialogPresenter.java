/*
 * Backs a dialog that schedules, reschedules or removes a reminder for one business card.
 * setBusinessCardValues must come first: it stores the card's title and id and loads any
 * notification already linked to the card into the notification field. The view passes the picked
 * date and time through setSelectedDate and setSelectedTime. saveNotification then either creates
 * a record, links it to the card and schedules it, or updates the existing record and reschedules
 * it. Scheduling and cancelling both use a system id kept on the record and an Android
 * notification rebuilt from its title and message.
 */
package com.galnolix.businesscardwallet.presenters.impl;

import android.app.PendingIntent;

import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsTracker;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.NotificationUseCase;
import com.galnolix.businesscardwallet.presenters.INotificationDialogPresenter;
import com.galnolix.businesscardwallet.ui.interfaces.INotificationDialogUI;
import com.galnolix.businesscardwallet.utils.DateUtils;
import com.galnolix.businesscardwallet.utils.NotificationBuilder;
import com.galnolix.businesscardwallet.utils.NotificationSchedule;
import com.galnolix.businesscardwallet.utils.PendingIntentUtils;

import java.util.Calendar;
import java.util.Date;

public class NotificationDialogPresenter implements INotificationDialogPresenter {

    INotificationDialogUI view;
    private AnalyticsTracker analyticsTracker;
    private NotificationUseCase notificationUseCase;
    private BusinessCardUseCase businessCardUseCase;
    private DaoSession daoSession;
    /**
     * Null means the card has no reminder yet. It is set by setupNotification and decides whether
     * save creates or updates, and what getCalendar returns.
     */
    private Notification notification;

    private String businessCardTitle;
    private Long businessCardId;
    /**
     * Boxed so that null means not picked yet; isSelectedDate and isSelectedTime test these
     * fields.
     */
    private Integer month;
    private Integer year;
    private Integer dayOfMonth;
    private Integer hourOfDay;
    private Integer minute;


    public NotificationDialogPresenter(INotificationDialogUI view, NotificationUseCase notificationUseCase,
                                       BusinessCardUseCase businessCardUseCase, DaoSession daoSession) {
        this.view = view;
        this.notificationUseCase = notificationUseCase;
        this.businessCardUseCase = businessCardUseCase;
        this.daoSession = daoSession;
        // The tracker is created here from the view's context rather than injected like the use
        // cases.
        analyticsTracker = new FirebaseReporter(view.getContextApp());
    }

    /**
     * The system id is the current time in whole seconds cast to int, so it changes once per
     * second; for example, 5,000 ms gives id 5.
     */
    private Notification createNewNotification() {
        Notification newNotification = new Notification();
        newNotification.setTitle(businessCardTitle);
        newNotification.setMessage(view.getNotificationMessage());
        newNotification.setSystemId((int) (new Date().getTime() / 1000));
        newNotification.setDateStart(getSelectedDate());
        return newNotification;
    }

    /**
     * Tapping the notification opens an intent for the stored businessCardId. The same builder is
     * used to cancel, so the rebuilt notification matches the scheduled one.
     */
    private android.app.Notification createNotification(String notificationTitle, String notificationMessage) {
        PendingIntent intent = PendingIntentUtils.getPendingIntentForBusinessCard(view.getContextApp(), businessCardId);
        return NotificationBuilder.createNotification(view.getContextApp(), notificationTitle, notificationMessage,
                R.drawable.notification_icon, intent);
    }

    /**
     * Calendar months are zero-based, so month 0 is January. Seconds are set to 0, but
     * milliseconds keep the current value from getInstance. All five fields must be set, or
     * unboxing them fails.
     */
    private Date getSelectedDate() {
        Calendar selectedDateCalendar = Calendar.getInstance();
        selectedDateCalendar.set(year, month, dayOfMonth, hourOfDay, minute, 0);
        return selectedDateCalendar.getTime();
    }

    /**
     * The off icon is shown only when the card already has a notification, which is also the only
     * case in which a delete has a record to remove.
     */
    private void setupNotification() {
        businessCardUseCase.getBusinessCardById(businessCardId, daoSession).subscribe(businessCard -> {
            if (businessCard.getNotificationId() != null) {
                notificationUseCase.getNotification(businessCard.getNotificationId(), daoSession).subscribe(notification -> {
                    this.notification = notification;
                    view.setNotificationOffIconVisibility(true);
                });
            } else {
                view.setNotificationOffIconVisibility(false);
            }
        });
    }

    /**
     * Only the message and start date change; the title and system id stay as they are, so
     * rescheduling replaces the same alarm.
     */
    private Notification updateNotification(Notification oldNotification) {
        oldNotification.setMessage(view.getNotificationMessage());
        oldNotification.setDateStart(getSelectedDate());
        return oldNotification;
    }

    @Override
    public void deleteNotification() {
        // The card's link is cleared and saved before the record is deleted, and only then is the
        // alarm cancelled by its system id.
        businessCardUseCase.getBusinessCardById(businessCardId, daoSession).subscribe(businessCard -> {
            businessCard.setNotificationId(null);
            businessCardUseCase.updateBusinessCard(businessCard, daoSession).subscribe(updatedCard ->
                    notificationUseCase.deleteNotification(notification, daoSession).subscribe(v -> {
                        NotificationSchedule.cancelNotification(view.getContextApp(), notification.getSystemId(),
                                createNotification(notification.getTitle(), notification.getMessage()));
                        view.refreshList();
                    }));
        });
    }

    @Override
    public Calendar getCalendar() {
        // With no reminder the pickers start at the current time; otherwise they start at the
        // stored start date.
        if (notification == null) {
            return Calendar.getInstance();
        }
        return DateUtils.convertDateToCalendar(notification.getDateStart());
    }

    @Override
    public boolean isSelectedDate() {
        return year != null && month != null && dayOfMonth != null;
    }

    @Override
    public boolean isSelectedTime() {
        return hourOfDay != null && minute != null;
    }

    @Override
    public void saveNotification() {
        // Create path: each step runs in the callback of the one before it: store the record, load
        // the card, link the new id, save the card, schedule the alarm, then refresh and close.
        if (notification == null) {
            notificationUseCase.createNotification(createNewNotification(), daoSession).subscribe(notification -> {
                businessCardUseCase.getBusinessCardById(businessCardId, daoSession).subscribe(businessCard -> {
                    businessCard.setNotificationId(notification.getId());
                    businessCardUseCase.updateBusinessCard(businessCard, daoSession).subscribe(updatedCard -> {
                        NotificationSchedule.setNotification(view.getContextApp(), notification.getSystemId(),
                                createNotification(notification.getTitle(), notification.getMessage()), DateUtils.convertDateToCalendar(notification.getDateStart()));
                        view.refreshList();
                        view.closeDialog();
                    });
                });
            });
        } else {
            // The record passed in is edited in place by updateNotification. Scheduling again
            // under the same system id uses the message currently in the view.
            notificationUseCase.updateNotification(updateNotification(notification), daoSession).subscribe(notification -> {
                NotificationSchedule.setNotification(view.getContextApp(), this.notification.getSystemId(),
                        createNotification(notification.getTitle(), view.getNotificationMessage()), DateUtils.convertDateToCalendar(notification.getDateStart()));
            });
            view.refreshList();
            view.closeDialog();
        }
        // This is reported once the save has been started on either path, not after the chains
        // finish.
        if (analyticsTracker != null) {
            analyticsTracker.reportEvent(AnalyticsEvent.builder("setup_notification").build());
        }
    }

    @Override
    public void setBusinessCardValues(String businessCardTitle, Long businessCardId) {
        this.businessCardTitle = businessCardTitle;
        this.businessCardId = businessCardId;
        // Stores the card values before the lookup, because later calls read businessCardId.
        setupNotification();
    }

    @Override
    public void setSelectedDate(int year, int month, int dayOfMonth) {
        this.month = month;
        this.year = year;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public void setSelectedTime(int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }
}
