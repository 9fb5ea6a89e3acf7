package common;

import android.content.Context;

/**
 * The device id and guid sent to the servers are both the installation's device token.
 */
public class DeviceUtils extends device.DeviceUtils {

    public static String getDeviceId(Context context) {
        return getDeviceToken(context);
    }

    public static String getGuid(Context context) {
        return getDeviceToken(context);
    }
}
