/*
 * Reports whether the running Android API level is Lollipop or newer.
 */
package com.quarinex.kidim.util;

import android.os.Build;

public class SystemUtils {

    /**
     * ActivityManager.getAppTasks() exists from Lollipop on.
     */
    public static boolean supportsAppTasks() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
