/*
 * Writes app messages to logcat at debug, info or error level under one fixed tag, each guarded by
 * a process-wide switch; log is another name for debug.
 */
package logging;

import android.util.Log;

/**
 * App log on logcat under the tag "FreshLegend". setEnabled(false) silences every level.
 */
public class LogUtil {

    private static final String TAG = "FreshLegend";
    /**
     * Volatile so a setEnabled call on one thread is seen by loggers on other threads; starts on.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void debug(String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable tr) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
