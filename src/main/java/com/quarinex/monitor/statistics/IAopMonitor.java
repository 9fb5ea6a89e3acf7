package com.quarinex.monitor.statistics;

/**
 * Receives the statistics events EventDispatcher resolves from the Monitor hooks: module is the
 * business id, event the event id and params the first params value. Called on the main thread.
 */
public interface IAopMonitor {

    void onPageEnterEvent(String module, String pageLevelId, String event, String params);

    void onPageExitEvent(String module, String pageLevelId, String event, String params);

    void onClickEvent(String module, String pageLevelId, String event, String params);
}
