package util;

import com.quarinex.freshlegend.util.ScreenUtils;

public class DeviceUtils {

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }
}
