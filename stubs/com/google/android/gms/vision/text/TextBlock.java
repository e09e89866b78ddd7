/*
 * A stand-in for play-services-vision's TextBlock, because play-services-vision needs Google Play
 * Services, which this host does not have. One block of text found by TextRecognizer, as its lines.
 */
package com.google.android.gms.vision.text;

import java.util.List;

public class TextBlock {

    private final List<Text> mLines;

    TextBlock(List<Text> lines) {
        mLines = lines;
    }

    public List<Text> getComponents() {
        return mLines;
    }
}
