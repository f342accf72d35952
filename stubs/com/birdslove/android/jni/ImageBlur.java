// Stand-in for the native image blur library com.birdslove.android.jni.ImageBlur, not rebuilt (its native library
// can't load here): the bitmap is left as it is.
package com.birdslove.android.jni;

import android.graphics.Bitmap;

public class ImageBlur {

    public static void blurBitMap(Bitmap bitmap, int radius) {
    }
}
