package util;

import android.content.Context;
import android.os.Build;

import com.quarinex.freshlegend.util.ScreenUtils;

import java.util.UUID;

public class DeviceUtils {

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * The installation's device token (see device.DeviceUtils), the id sent to the servers.
     */
    public static String getDeviceId(Context context) {
        return device.DeviceUtils.getDeviceToken(context);
    }

    /**
     * An id of the hardware model, needing no context or permission: the same for every device
     * of one build (brand, model, board...).
     */
    public static String getDeviceIdentifier() {
        String build = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.DEVICE + Build.BOARD + Build.HARDWARE;
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }
}
