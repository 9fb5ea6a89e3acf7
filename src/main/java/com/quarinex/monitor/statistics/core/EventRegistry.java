/*
 * Holds one process-wide static map from a string key to lists of EventInfo.
 */
package com.quarinex.monitor.statistics.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tracking.EventInfo;

public class EventRegistry {
    public static Map<String, List<EventInfo>> eventMap = new HashMap<String, List<EventInfo>>();
}
