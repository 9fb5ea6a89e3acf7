package com.chinaums.pppay.util;

import android.util.Log;

/**
 * Debug logging of the plugin.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, message == null ? "" : message);
    }
}
