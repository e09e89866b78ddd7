/*
 * Pairs one scanned string with the kind of card data it was recognised as; both fields are
 * package-private and can be replaced through setters.
 */
package com.galnolix.businesscardwallet.utils;

import com.galnolix.businesscardwallet.ui.utils.ScannedCardData;

public class ScannedObject {

    ScannedCardData dataType;
    String          value;

    public ScannedObject(ScannedCardData dataType, String value) {
        this.dataType = dataType;
        this.value = value;
    }

    public ScannedCardData getDataType() {
        return dataType;
    }

    public String getValue() {
        return value;
    }

    public void setDataType(ScannedCardData dataType) {
        this.dataType = dataType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
