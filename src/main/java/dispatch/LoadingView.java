package dispatch;

import com.quarinex.monitor.statistics.core.EventDispatcher;

import app.tracking.ExecutionRecord;
import monitor.MonitorReporter;
import util.MonitorLogger;

/**
 * The monitor's dispatcher: every Monitor.onMonitor* hook hands its record here. Statistics
 * records go to EventDispatcher once KWMonitorClient has started statistics; remote records go to
 * MonitorReporter only while remote debug is open. A failing record is logged and dropped so a
 * hook never breaks the page that called it.
 */
public final class LoadingView {

    private static volatile boolean started;
    private static volatile boolean remoteDebugOpen;

    private LoadingView() {
    }

    public static void start() {
        started = true;
    }

    public static void openRemoteDebug() {
        remoteDebugOpen = true;
    }

    public static void closeRemoteDebug() {
        remoteDebugOpen = false;
    }

    public static void dispatchStatistics(ExecutionRecord record) {
        if (!started || record == null) {
            return;
        }
        try {
            EventDispatcher.dispatch(record);
        } catch (Exception e) {
            MonitorLogger.logDebug("Monitor dispatch failed: " + e);
        }
    }

    public static void dispatchRemote(ExecutionRecord record) {
        if (!remoteDebugOpen || record == null) {
            return;
        }
        try {
            MonitorReporter.report(record);
        } catch (Exception e) {
            MonitorLogger.logDebug("Monitor remote report failed: " + e);
        }
    }
}
