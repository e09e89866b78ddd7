/*
 * A stand-in for play-services-vision's Frame, because play-services-vision needs Google Play
 * Services, which this host does not have. It only carries the bitmap that TextRecognizer reads.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

    private final Bitmap mBitmap;

    private Frame(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {

        private Bitmap mBitmap;

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public Frame build() {
            return new Frame(mBitmap);
        }
    }
}
