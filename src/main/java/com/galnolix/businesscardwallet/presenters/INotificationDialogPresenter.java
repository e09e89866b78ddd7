/*
 * Presenter calls for the reminder dialog: record a chosen date and time and the card it belongs
 * to, then save or delete the notification.
 */
package com.galnolix.businesscardwallet.presenters;

import java.util.Calendar;

public interface INotificationDialogPresenter {

    void deleteNotification();
    Calendar getCalendar();
    boolean isSelectedDate();
    boolean isSelectedTime();
    void saveNotification();
    void setBusinessCardValues(String businessCardName, Long businessCardId);
    void setSelectedDate(int year, int month, int day);
    void setSelectedTime(int hour, int minute);
}
