/*
 * Inherits util.ToastUtil's helpers and adds showToastRes, an alias for the resource-id toast.
 */
package utils;

import android.content.Context;

public class ToastUtil extends util.ToastUtil {

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }
}
