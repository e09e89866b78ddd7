package com.galnolix.businesscardwallet.utils;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Parser - parsing mobile number and email/website from scanned image
 */

public class Parser {


    /**
     * Collects every email match in the order found; text with no match gives an empty list.
     */
    public static List<String> getEmailAddress(String text) {
        List<String> email = new ArrayList<>();
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        while (matcher.find()) {
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);

            String address = text.substring(matchStart, matchEnd);
            email.add(address);
        }
        return email;
    }

    public static List<String> getPhoneNumber(String text) {
        List<String> phone = new ArrayList<>();
        // Android's PHONE pattern matches a digit sequence inside longer text, so numbers embedded
        // in a line are found.
        Matcher matcher = Patterns.PHONE.matcher(text);
        while (matcher.find()) {
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);
            String number = text.substring(matchStart, matchEnd);
            phone.add(number);
        }

        return phone;
    }

    public static List<String> getWebsite(String text) {
        List<String> website = new ArrayList<>();
        // Email domains can also match WEB_URL, so one string can end up in both lists.
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);
            String url = text.substring(matchStart, matchEnd);
            website.add(url);
        }
        return website;
    }

    public static boolean isEmailAddress(String text) {
        // find() is true when any part of the text matches, not only when the whole text is an
        // address.
        return Patterns.EMAIL_ADDRESS.matcher(text).find();
    }

    public static boolean isPhoneNumber(String text) {
        return Patterns.PHONE.matcher(text).find();
    }

    public static boolean isWebsite(String text) {
        return Patterns.WEB_URL.matcher(text).find();
    }

}
