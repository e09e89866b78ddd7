/*
 * A stand-in for play-services-vision's Text, because play-services-vision needs Google Play
 * Services, which this host does not have. One line of text found by TextRecognizer.
 */
package com.google.android.gms.vision.text;

public class Text {

    private final String mValue;

    Text(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
