/*
 * Callback set for page enter, page exit and click events with map parameters; EventDispatcher
 * prefers it over IAopMonitor.
 */
package com.quarinex.monitor.statistics;

import java.util.HashMap;

public interface AopMonitorV2 {

    void onPageEnter(String module, String pageLevelId, String event, HashMap<String, String> params);

    void onPageExit(String module, String pageLevelId, String event, HashMap<String, String> params);

    void onClick(String module, String pageLevelId, String event, HashMap<String, String> params);
}
