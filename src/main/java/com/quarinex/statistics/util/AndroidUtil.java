/*
 * Reads device facts for tracking records: the OS release and model from Build, the kind of active
 * network from ConnectivityManager and the screen size from the display metrics. Every method is
 * static and keeps no state.
 */
package com.quarinex.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device facts a tracking record carries: os release, device model, network type and screen size.
 */
public class AndroidUtil {

    public static String getRelease() {
        // The user-visible Android version string, such as "13".
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        // The end-user name of the device model.
        return Build.MODEL;
    }

    /**
     * "wifi", "2g"/"3g"/"4g"/"5g" for a mobile network, "mobile" when its generation is unknown,
     * "none" without a connection.
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when there is no active network, which counts as
            // "none".
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // A connected network other than wifi is classed by its mobile subtype; any subtype
            // not listed below gives "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "mobile";
            }
        } catch (Exception e) {
            // A failing system call, such as the SecurityException raised without the
            // network-state permission, is reported as no connection.
            return "none";
        }
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a display 1080 pixels wide and 2340 high this gives "1080*2340"; width and height
        // follow the current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
