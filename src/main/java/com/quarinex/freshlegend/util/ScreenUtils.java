package com.quarinex.freshlegend.util;

import com.quarinex.freshlegend.app.AppContext;

/**
 * Display size in pixels of the application's current configuration.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return AppContext.instance.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.instance.getResources().getDisplayMetrics().heightPixels;
    }
}
