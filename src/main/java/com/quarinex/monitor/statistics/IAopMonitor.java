package com.quarinex.monitor.statistics;

/**
 * Receives the statistics events EventDispatcher resolves from the Monitor hooks: module is the
 * business id, pageClassName the page level id, event the event id and params the first params
 * value. Called on the main thread.
 */
public interface IAopMonitor {

    void onPageEnterEvent(String module, String pageClassName, String event, String params);

    void onPageExitEvent(String module, String pageClassName, String event, String params);

    void onClickEvent(String module, String methodName, String event, String params);
}
