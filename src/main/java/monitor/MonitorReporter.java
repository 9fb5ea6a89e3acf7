/*
 * Forwards tracked method executions to the remote debug hook configured on KWMonitorClient and
 * logs each report. report is the entry point. It drops records without method info, or any record
 * when no hook is available, then dispatches on eventType to the method or exception reporter.
 */
package monitor;

import com.quarinex.monitor.KWMonitorClient;
import com.quarinex.monitor.remote.IRemoteDebug;

import app.tracking.ExceptionInfo;
import app.tracking.ExecutionRecord;
import app.tracking.MethodInfo;

import util.MonitorLogger;

public class MonitorReporter {

    /**
     * Returns false, with a debug log, when the client config has not been set yet; otherwise true
     * only when a remote debug hook is configured.
     */
    private static boolean isRemoteDebugEnabled() {
        if (KWMonitorClient.config == null) {
            MonitorLogger.logDebug("KWMonitorConfig not initialized!");
            return false;
        }
        return KWMonitorClient.config.getRemoteDebug() != null;
    }

    public static void report(ExecutionRecord executionRecord) {
        if (executionRecord.methodInfo == null) {
            return;
        }
        if (!isRemoteDebugEnabled()) {
            return;
        }
        // eventType selects the report: 1 reports the method, 2 reports its exception, and any
        // other value reports nothing.
        switch (executionRecord.eventType) {
            case 1:
                reportMethod(executionRecord.methodInfo);
                break;
            case 2:
                reportException(executionRecord.methodInfo);
                break;
        }
    }

    /**
     * Depends on report having checked the hook, since it calls it with no null check. Records
     * without exception info are dropped, and the catch line number is sent as a string.
     */
    private static void reportException(MethodInfo methodInfo) {
        IRemoteDebug remoteDebug = KWMonitorClient.config.getRemoteDebug();
        ExceptionInfo exceptionInfo = methodInfo.getExceptionInfo();
        if (exceptionInfo == null) {
            return;
        }
        remoteDebug.onMonitorRemoteException(exceptionInfo.getException(), methodInfo.getCurrentClassName(), String.valueOf(exceptionInfo.getCatchLineNumber()), methodInfo.toString());

        MonitorLogger.logInfo("Monitor Remote Catch Report:" + methodInfo.toString());
    }

    private static void reportMethod(MethodInfo methodInfo) {
        IRemoteDebug remoteDebug = KWMonitorClient.config.getRemoteDebug();
        remoteDebug.onMonitorRemoteMethod(methodInfo.getClassName(), methodInfo.getCurrentClassName(), String.valueOf(methodInfo.getMethodLineNumber()), methodInfo.toString());
        MonitorLogger.logInfo("Monitor Remote Method Report:" + methodInfo.toString());
    }

}
