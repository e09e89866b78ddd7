/*
 * Converts between Date and the "yyyy-MM-dd HH:mm:ss" text form through one shared formatter, both
 * for parsing stored timestamps used in sorting and for stamping the current time.
 */
package com.galnolix.businesscardwallet.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    public static final SimpleDateFormat STANDARD_DATE_TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Date convertSortDateFromString(final String string) {
        // Long.MIN_VALUE is the earliest representable Date, so null, empty or unparseable text
        // yields a value that sorts before every real date.
        Date date = new Date(Long.MIN_VALUE);
        if (!TextUtils.isEmpty(string)) {
            try {
                date = STANDARD_DATE_TIME_FORMATTER.parse(string);
            } catch (ParseException e) {
                return date;
            }
        }
        return date;
    }

    public static String getCurrentDateTime() {
        return STANDARD_DATE_TIME_FORMATTER.format(new Date());
    }
}
