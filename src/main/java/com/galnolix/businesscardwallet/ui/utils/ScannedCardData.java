/*
 * Kinds of card field a scan can fill: name, phone, email, website, street, city.
 */
package com.galnolix.businesscardwallet.ui.utils;

import java.io.Serializable;

public enum ScannedCardData implements Serializable
{
    NAME,
    PHONE,
    EMAIL,
    WEBSITE,
    STREET,
    CITY
}
