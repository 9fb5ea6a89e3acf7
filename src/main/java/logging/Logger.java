/*
 * Sends untagged debug and info messages through LogCenter to its accepting adapters.
 */
package logging;

import android.util.Log;

/**
 * Front of LogCenter.
 */
public class Logger {

    public static void debug(String msg) {
        LogCenter.log(Log.DEBUG, null, msg);
    }

    public static void info(String msg) {
        LogCenter.log(Log.INFO, null, msg);
    }
}
