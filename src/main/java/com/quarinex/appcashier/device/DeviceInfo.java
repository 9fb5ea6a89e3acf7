package com.quarinex.appcashier.device;

import android.os.Build;
import android.provider.Settings;

import com.quarinex.appcashier.net.CashierManager;

/**
 * This device as the payment server knows it: model, OS version and a terminal id (the Android
 * id).
 */
public final class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getTerminalId() {
        try {
            String id = Settings.Secure.getString(CashierManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
