/*
 * Two static methods do the work: the four-argument track for page views and the six-argument
 * track for clicks. Every other public method is an alias with the same arguments for one of them.
 * Each call looks up the client from Internal again, so a client set later is used from then on.
 */
package util;

import com.quarinex.component.function.statistic.TrackClient;

import app.core.Internal;

/**
 * Tracking calls of the login, cashier and share modules, as (page level id, business type, view
 * id, view param) for a page view, plus (click id, click param) for a click. Dropped silently
 * while no track client is set.
 */
public class AnalyticsUtil {

    public static void track(String pageId, String businessType, String viewId, String viewParam) {
        TrackClient client = client();
        if (client != null) {
            // The client takes the arguments in a different order from this class's: page id, view
            // id, view param, then business type.
            client.trackPageEvent(pageId, viewId, viewParam, businessType);
        }
    }

    public static void reportPage(String pageId, String businessType, String viewId, String viewParam) {
        track(pageId, businessType, viewId, viewParam);
    }

    public static void trackPageView(String pageId, String businessType, String viewId, String viewParam) {
        track(pageId, businessType, viewId, viewParam);
    }

    public static void track(String pageId, String businessType, String viewId, String viewParam,
                             String clickId, String clickParam) {
        TrackClient client = client();
        if (client != null) {
            // Here business type comes first, then page id, unlike this method's own parameter
            // order.
            client.trackEvent(businessType, pageId, viewId, viewParam, clickId, clickParam);
        }
    }

    public static void trackEvent(String pageId, String businessType, String viewId, String viewParam,
                                  String clickId, String clickParam) {
        track(pageId, businessType, viewId, viewParam, clickId, clickParam);
    }

    public static void trackClick(String pageId, String businessType, String viewId, String viewParam,
                                  String clickId, String clickParam) {
        track(pageId, businessType, viewId, viewParam, clickId, clickParam);
    }

    public static void reportClick(String pageId, String businessType, String viewId, String viewParam,
                                   String clickId, String clickParam) {
        track(pageId, businessType, viewId, viewParam, clickId, clickParam);
    }

    private static TrackClient client() {
        // Returns null when Internal has no instance or no track client, which makes both track
        // methods do nothing.
        return Internal.getInstance() == null ? null : Internal.getInstance().getTrackClient();
    }
}
