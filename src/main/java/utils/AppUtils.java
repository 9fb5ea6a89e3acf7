package utils;

import android.content.Context;

/**
 * Same helpers as com.quarinex.freshlegend.util.AppUtils, plus the package name (the
 * FileProvider authority is "&lt;package&gt;.provider").
 */
public class AppUtils extends com.quarinex.freshlegend.util.AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
