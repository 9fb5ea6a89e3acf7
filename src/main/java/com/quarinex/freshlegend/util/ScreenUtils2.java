package com.quarinex.freshlegend.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels (ScreenUtils) plus the screen-density checks the image loaders use to
 * pick a picture quality: high from xxhdpi up, medium from xhdpi up.
 */
public class ScreenUtils2 {

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getStatusBarHeight() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean prefersHighQuality(Context context) {
        return densityDpi(context) >= DisplayMetrics.DENSITY_XXHIGH;
    }

    public static boolean prefersMediumQuality(Context context) {
        return densityDpi(context) >= DisplayMetrics.DENSITY_XHIGH;
    }

    public static boolean shouldLoadHighQuality(Context context) {
        return prefersHighQuality(context);
    }

    public static boolean canLoadHighQuality(Context context) {
        return prefersMediumQuality(context);
    }

    private static int densityDpi(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
    }
}
