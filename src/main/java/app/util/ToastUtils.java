/*
 * Shows short messages, using the toast handler from Internal when one is registered and the
 * platform Toast otherwise.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.Internal;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // A null context or an empty message is dropped silently.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Internal.getInstance() != null && Internal.getInstance().getToast() != null) {
            Internal.getInstance().getToast().show(context, msg);
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the resource id to text, then reuses the string overload and its empty check.
     */
    public static void showToast(Context context, int errorRes) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(errorRes));
    }
}
