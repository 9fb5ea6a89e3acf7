/*
 * Sends an analytics event whose fixed codes wrap the caller's guid and event type.
 */
package app.common.util;

import util.AnalyticsUtil;

public class EventTracker {

    public static void trackEvent(String cguid, String eventType) {
        AnalyticsUtil.track("210011", "005", "10045", "", cguid, eventType);
    }
}
