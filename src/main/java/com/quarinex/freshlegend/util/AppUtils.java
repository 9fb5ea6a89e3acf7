/*
 * Reads the app's own identity for other code: its launcher label, its version code and name
 * looked up under its own package name, and the install channel and device token. getChannel and
 * getDeviceId take no context and use AppContext.instance, so the application object must already
 * be set.
 */
package com.quarinex.freshlegend.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quarinex.freshlegend.app.AppContext;

import device.DeviceInfo;
import device.DeviceUtils;

public class AppUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // A missing label gives empty text, so callers never get null.
        return label == null ? "" : label.toString();
    }

    public static int getAppVersionCode(Context context) {
        return DeviceInfo.getVersionCode(context, context.getPackageName());
    }

    public static String getAppVersionName(Context context) {
        return DeviceInfo.getVersionName(context, context.getPackageName());
    }

    /**
     * The install channel written into the APK (Walle), "pc" when there is none.
     */
    public static String getChannel() {
        return StoreUtils.getChannel(AppContext.instance);
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceToken(AppContext.instance);
    }
}
