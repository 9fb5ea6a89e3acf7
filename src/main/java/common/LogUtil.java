/*
 * Adds logError, which passes message and throwable to the inherited error.
 */
package common;

public class LogUtil extends logging.LogUtil {

    public static void logError(String msg, Throwable tr) {
        error(msg, tr);
    }
}
