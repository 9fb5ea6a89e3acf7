package app.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 描述: Toast工具类，封装一些常用接口，设置toast仅仅显示toast的本身时长。
 */
@SuppressWarnings(value = { "all" })
public class ToastUtils{

    // One toast is shared so that a new message replaces the shown text instead of queueing
    // another toast.
    static Toast toast;

    /**
     * 统一为Short消息提示
     *
     * @param context 上下文
     * @param message 消息
     */
    public static final void showToast(Context context, String message) {
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(message)) return;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 统一为long消息提示
     *
     * @param context 上下文
     * @param message 消息
     */
    public static final void showLongToast(Context context, String message, boolean isDebug) {
        // A new long toast is made on every call, apart from the shared one.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 统一为Short消息提示
     *
     * @param context   上下文
     * @param messageid 消息
     */
    public static final void showToast(Context context, int messageid) {
        if (context == null)
            return;
        showToast(context, context.getString(messageid));
    }

    /**
     * 统一为long消息提示
     *
     * @param context   上下文
     * @param messageid 消息
     */
    public static final void showLongToast(Context context, int messageid, boolean isDebug) {
        showLongToast(context, context.getString(messageid), isDebug);
    }

    /**
     * 取消toast提示
     */
    public static final void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // The toast is cleared so the next showToast creates a fresh one.
            toast = null;
        }
    }
}
