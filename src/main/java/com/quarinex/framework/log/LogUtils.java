package com.quarinex.framework.log;

/**
 * Framework log, written through the app log (logging.LogUtil), so LogUtil.setEnabled silences it
 * too.
 */
public class LogUtils {

    public static void i(String msg) {
        logging.LogUtil.info(msg);
    }
}
