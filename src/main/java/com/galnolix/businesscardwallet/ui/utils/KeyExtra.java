/*
 * Gives each constant a fixed string key, read through getKey; the key text does not always match
 * the constant name, as FORM_MODE shows.
 */
package com.galnolix.businesscardwallet.ui.utils;

public enum KeyExtra
{
    FORM_MODE("CATEGORY_FORM_MODE_KEY"),
    CATEGORY_FORM_SELECTED_CATEGORY_ID("CATEGORY_FORM_SELECTED_CATEGORY_ID"),
    CATEGORY_ID("CATEGORY_ID_KEY"),
    BUSINESS_CARD_ID("BUSINESS_CARD_ID_KEY"),
    IMAGES_LIST("IMAGES_LIST_KEY");

    private final String mKey;

    KeyExtra(String key)
    {
        mKey = key;
    }

    public String getKey()
    {
        return mKey;
    }
}
