package com.quarinex.freshlegend.util;

import android.os.Build;

public class SdkVersionUtils {

    /**
     * Translucent status bars exist from KitKat (API 19).
     */
    public static boolean hasTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * BitmapFactory.Options.inMutable exists from Honeycomb (API 11).
     */
    public static boolean supportsMutableBitmap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
