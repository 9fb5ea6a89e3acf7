/*
 * Static helpers that forward analytics calls to the track client held by Internal's singleton,
 * doing nothing when either is missing.
 */
package com.quarinex.appcashier.common;

import app.core.Internal;

public class TrackUtils {

    public static void trackEvent(String category, String action, String label, String value) {
        if(Internal.getInstance() != null && Internal.getInstance().getTrackClient() != null){
            // Arguments are passed as category, label, value, action, not in this method's
            // parameter order.
            Internal.getInstance().getTrackClient().sendEvent(category, label, value, action);
        }
    }

    /**
     * All four parameters are ignored; only flush is called.
     */
    public static void flushTracking(String category, String action, String label, String value) {
        if(Internal.getInstance() != null && Internal.getInstance().getTrackClient() != null){
            Internal.getInstance().getTrackClient().flush();
        }
    }

    public static void trackPage(String category) {
        trackEventWithLabel(category, null);
    }

    public static void trackEventWithLabel(String category, String label) {
        if(Internal.getInstance() != null && Internal.getInstance().getTrackClient() != null){
            Internal.getInstance().getTrackClient().sendPageView(category, label);
        }
    }

    public static void trackEventExtended(String page, String event, String label, String value) {
        if(Internal.getInstance() != null && Internal.getInstance().getTrackClient() != null){
            // The two empty strings fill the third and fourth slots of sendExtendedEvent, and
            // label and value go fifth and sixth.
            Internal.getInstance().getTrackClient().sendExtendedEvent(page, event, "", "", label, value);
        }
    }
}
