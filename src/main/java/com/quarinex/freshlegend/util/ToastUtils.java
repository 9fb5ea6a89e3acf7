package com.quarinex.freshlegend.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quarinex.freshlegend.app.AppContext;

/**
 * Toasts on the application context, so no screen has to be passed. Short toasts share one Toast
 * (app.common.util.ToastUtils), so a new message replaces the shown one. Calls from a background
 * thread are posted to the main thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        showToast(AppContext.instance.getString(resId), duration);
    }

    private static void showToast(final String message, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(message, duration);
                }
            });
            return;
        }
        if (duration == Toast.LENGTH_LONG) {
            app.common.util.ToastUtils.showLongToast(AppContext.instance, message, false);
        } else {
            app.common.util.ToastUtils.showToast(AppContext.instance, message);
        }
    }
}
