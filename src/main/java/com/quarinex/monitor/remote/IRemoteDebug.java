package com.quarinex.monitor.remote;

/**
 * Receives the remote-debug records monitor.MonitorReporter forwards while remote debug is open:
 * a caught exception or a method call, each with the class names, the line number as text and the
 * whole method record as text.
 */
public interface IRemoteDebug {

    void onMonitorRemoteException(Throwable e, String currentClassName, String lineNumber, String methodInfo);

    void onMonitorRemoteMethod(String className, String currentClassName, String lineNumber, String methodInfo);
}
