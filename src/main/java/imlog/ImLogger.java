package imlog;

import logging.LogUtil;

/**
 * Log of the chat library; every line starts with logPrefix.
 */
public class ImLogger {

    public static String logPrefix = "[kwim]";

    public static void logMessage(String message, Throwable throwable) {
        if (throwable == null) {
            LogUtil.info(logPrefix + message);
        } else {
            LogUtil.error(logPrefix + message, throwable);
        }
    }
}
