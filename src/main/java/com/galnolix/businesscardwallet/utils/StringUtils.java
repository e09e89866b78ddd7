package com.galnolix.businesscardwallet.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Image paths are stored in one column joined by this separator, e.g. "a.jpg;b.jpg".
     */
    private static final String IMAGES_SEPARATOR = ";";
    /**
     * Splits the custom field's name from its value in the packed string. It is the ASCII unit
     * separator, which no one types, so a name or value may hold any visible character.
     */
    private static final String OWN_FIELD_SEPARATOR = "\u001F";

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * A null or empty list gives "", so a card without images stores an empty string.
     */
    public static String convertListToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(IMAGES_SEPARATOR, list);
    }

    /**
     * The returned list can be changed; "" gives one empty element, as String.split does.
     */
    public static List<String> convertStringToList(String text, String separator) {
        return new ArrayList<>(Arrays.asList(text.split(Pattern.quote(separator))));
    }

    public static String generateOwnFieldNameValue(String name, String value) {
        return name + OWN_FIELD_SEPARATOR + value;
    }

    /**
     * The name is everything before the first separator; a string without one has an empty name.
     */
    public static String getNameOfOwnField(String ownField) {
        int index = ownField.indexOf(OWN_FIELD_SEPARATOR);
        return index < 0 ? "" : ownField.substring(0, index);
    }

    public static String getValueOfOwnField(String ownField) {
        int index = ownField.indexOf(OWN_FIELD_SEPARATOR);
        return index < 0 ? ownField : ownField.substring(index + OWN_FIELD_SEPARATOR.length());
    }
}
