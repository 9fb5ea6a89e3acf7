/*
 * Writes debug and info messages through Logger only when KWMonitorClient.config exists and both
 * its debug and logger flags are on. Empty messages and a missing config are dropped without
 * output.
 */
package util;

import android.text.TextUtils;

import com.quarinex.monitor.KWMonitorClient;
import com.quarinex.monitor.KWMonitorConfig;

import logging.Logger;

public class MonitorLogger {

    public static void logDebug(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        KWMonitorConfig config = KWMonitorClient.config;
        if (config == null) {
            return;
        }
        boolean debug = config.isDebug() && config.isLogger();
        if (debug) {
            Logger.debug(msg);
        }
    }

    public static void logInfo(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        KWMonitorConfig config = KWMonitorClient.config;
        if (config == null) {
            return;
        }
        boolean debug = config.isDebug() && config.isLogger();
        if (debug) {
            Logger.info(msg);
        }
    }
}
