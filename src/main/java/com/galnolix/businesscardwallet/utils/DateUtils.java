/*
 * Converts dates and times between epoch-millisecond strings, Date and Calendar objects and the
 * short "dd-MM-yy" and "HH:mm" display strings, and tests whether a date has passed. Each Calendar
 * starts at the current moment, so any field a method does not set keeps today's value.
 */
package com.galnolix.businesscardwallet.utils;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static final DateFormat FULL_DATE_FORMAT = new SimpleDateFormat("dd-MM-yy HH:mm");
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yy");
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    public static Date convertDateFromString(@NonNull final String dateString) {
        final Date date = new Date();
        // The string must hold epoch milliseconds, e.g. "0" gives the start of 1970 UTC;
        // non-numeric text makes parseLong throw NumberFormatException.
        date.setTime(Long.parseLong(dateString));
        return date;
    }

    public static Calendar convertDateToCalendar(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String convertDateToString(final int year, final int month, final int day) {
        final Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a month argument of 0 formats as "01".
        calendar.set(year, month, day);
        return DATE_FORMAT.format(calendar.getTime());
    }

    public static Calendar convertStringToCalendar(final String dateString) {
        final Calendar calendar = Calendar.getInstance();
        // Same parse rule as convertDateFromString: the text must be epoch milliseconds.
        calendar.setTime(convertDateFromString(dateString));
        return calendar;
    }

    public static String convertTimeToString(final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set; the date part stays today's and the seconds are not shown
        // by the format.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return TIME_FORMAT.format(calendar.getTime());
    }

    public static boolean isDateOlderThanNow(Date date) {
        final Date currentDate = new Date(System.currentTimeMillis());
        // Also returns true when the date equals the current instant, so "now" counts as already
        // past.
        return date.compareTo(currentDate) <= 0;
    }

}
