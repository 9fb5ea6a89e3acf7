package com.quarinex.component.function.statistic;

import android.text.TextUtils;

/**
 * The tracking client the components reach through Internal.getTrackClient(). Every call becomes
 * either a page view (logtype "10000") or a click (logtype "20000"); the many call forms below
 * only place their arguments. Ids: business type (e.g. "001"), page level id, view (page event) id,
 * click id. An implementation records and uploads them (see track.TrackClient).
 */
public abstract class TrackClient {

    /**
     * A page view; it becomes the current page, whose ids later clicks inherit.
     */
    protected abstract void page(String businessType, String pageId, String viewId, String viewParam, String appId);

    /**
     * A click; empty page fields are taken from the current page.
     */
    protected abstract void click(String businessType, String pageId, String viewId, String viewParam,
                                  String clickId, String clickParam, String appId);

    /**
     * The current page is left; clicks after this carry no page ids.
     */
    public abstract void trackPagePause();

    /**
     * Sends an exposure record.
     */
    public abstract void report(TrackModel model);

    /**
     * Uploads every record still held.
     */
    public abstract void flush();

    /**
     * The report point configured for a page class, null if there is none.
     */
    public abstract ReportPoint getReportPoint(String key);

    public void trackPageResume(String pageId, String eventId, String viewParam, String businessType) {
        page(businessType, pageId, eventId, viewParam, null);
    }

    public void trackPageEvent(String pageId, String eventId, String viewParam, String businessType) {
        page(businessType, pageId, eventId, viewParam, null);
    }

    public void trackPageExit() {
        trackPagePause();
    }

    public void sendPageEvent(String eventId, String viewParam) {
        page(null, null, eventId, viewParam, null);
    }

    public void sendPageView(String pageId, String viewParam) {
        page(null, pageId, null, viewParam, null);
    }

    public void track(String clickId, String clickParam) {
        click(null, null, null, null, clickId, clickParam, null);
    }

    public void trackValue(String clickId, String value) {
        click(null, null, null, null, clickId, value, null);
    }

    /**
     * (click id, view id, click param, app id or business type) as TrackHelper and the search
     * screens pass them.
     */
    public void trackEvent(String clickId, String viewId, String clickParam, String appId) {
        click(null, null, viewId, null, clickId, clickParam, appId);
    }

    public void sendClickEvent(String clickId, String viewId, String clickParam, String businessType) {
        click(businessType, null, viewId, null, clickId, clickParam, null);
    }

    public void trackEvent(String businessType, String pageId, String viewId, String viewParam,
                           String clickId, String clickParam) {
        click(businessType, pageId, viewId, viewParam, clickId, clickParam, null);
    }

    public void sendExtendedEvent(String pageId, String viewId, String viewParam, String businessType,
                                  String clickId, String clickParam) {
        click(businessType, pageId, viewId, viewParam, clickId, clickParam, null);
    }

    /**
     * Analytics-style (category, label, value, action): the category is the page, the action the
     * click, label and value its parameters.
     */
    public void sendEvent(String category, String label, String value, String action) {
        click(null, category, null, label, action, value, null);
    }

    public void track(TrackModule.MaiDianType type, TrackModule module) {
        if (module == null) {
            return;
        }
        if (type == TrackModule.MaiDianType.PAGE) {
            page(module.getBusinessType(), first(module.getPageId(), module.getPageKey()),
                    first(module.getPageEventId(), module.getEventId()),
                    first(module.getPageParams(), module.getParams()), module.getAppId());
        } else {
            click(module.getBusinessType(), module.getPageId(), module.getPageEventId(), module.getPageType(),
                    first(module.getClickEventId(), module.getEventId(), module.getPageKey()),
                    first(module.getClickParams(), module.getParams(), module.getPageParams()), module.getAppId());
        }
    }

    public void trackEvent(TrackModule.MaiDianType type, TrackModule module) {
        track(type, module);
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return null;
    }
}
