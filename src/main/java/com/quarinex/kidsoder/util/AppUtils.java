/*
 * Produces one device identifier per process and keeps it in a static field, so later calls skip
 * all lookups.
 */
package com.quarinex.kidsoder.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class AppUtils {

    private static String deviceId;
    /**
     * Tries sources in order and moves on whenever one gives an empty value: the telephony device
     * id, the subscriber id, the secure ANDROID_ID setting, Build.SERIAL, and finally a random
     * UUID. An exception in the telephony block is logged and the later sources still run. Only
     * the static field holds the result, so a UUID result changes after the process restarts.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            String result = null;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = tm.getDeviceId();
                if (TextUtils.isEmpty(result)) {
                    result = tm.getSubscriberId();
                }
            } catch (Exception e) {
                Log.w("AppUtils", "Telephony device id unavailable", e);
            }

            try {
                if (TextUtils.isEmpty(result)) {
                    result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }

                if (TextUtils.isEmpty(result)) {
                    result = Build.SERIAL;
                }
            } catch (Exception e) {
                Log.w("AppUtils", "Fallback device id unavailable", e);
            }

            if (TextUtils.isEmpty(result)) {
                result = UUID.randomUUID().toString();
            }

            deviceId = result;
        }
        return deviceId;
    }
}
