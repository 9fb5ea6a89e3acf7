package common;

import android.content.Context;

import device.DeviceInfo;

public class AppInfo {

    /**
     * This app's own version code, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        return DeviceInfo.getVersionCode(context, context.getPackageName());
    }
}
