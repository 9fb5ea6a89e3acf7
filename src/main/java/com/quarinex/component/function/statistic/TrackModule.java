/*
 * Holds one tracking event as eleven immutable strings filled through a Builder; TrackClient.track
 * chooses among them with fallbacks, so several fields name the same value in different call
 * styles.
 */
package com.quarinex.component.function.statistic;

/**
 * One page view or click for TrackClient.track/trackEvent. Both builders fill the same fields;
 * TrackModuleBuilder is the name the monitor and helpers use.
 */
public class TrackModule {

    /**
     * PAGE makes TrackClient.track send a page view; anything else, null included, is sent as a
     * click.
     */
    public enum MaiDianType {
        PAGE, CLICK
    }

    /**
     * All are final and copied once from the Builder, so a built module doesn't change when its
     * Builder is reused.
     */
    private final String appId;
    private final String businessType;
    /**
     * For a PAGE, TrackClient uses pageId, else pageKey when pageId is empty; pageEventId, else
     * eventId; and pageParams, else params.
     */
    private final String pageId;
    private final String pageKey;
    private final String pageType;
    private final String pageEventId;
    private final String pageParams;
    private final String eventId;
    /**
     * For a CLICK, the click id is the first non-empty of clickEventId, eventId and pageKey; e.g.
     * with only eventId "e1" set, the click id is "e1". pageType is sent as the view parameter.
     */
    private final String clickEventId;
    private final String clickParams;
    private final String params;

    private TrackModule(Builder b) {
        appId = b.appId;
        businessType = b.businessType;
        pageId = b.pageId;
        pageKey = b.pageKey;
        pageType = b.pageType;
        pageEventId = b.pageEventId;
        pageParams = b.pageParams;
        eventId = b.eventId;
        clickEventId = b.clickEventId;
        clickParams = b.clickParams;
        params = b.params;
    }

    public String getAppId() {
        return appId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageEventId() {
        return pageEventId;
    }

    public String getPageParams() {
        return pageParams;
    }

    public String getEventId() {
        return eventId;
    }

    public String getClickEventId() {
        return clickEventId;
    }

    public String getClickParams() {
        return clickParams;
    }

    public String getParams() {
        return params;
    }

    public static class Builder {
        private String appId;
        private String businessType;
        private String pageId;
        private String pageKey;
        private String pageType;
        private String pageEventId;
        private String pageParams;
        private String eventId;
        private String clickEventId;
        private String clickParams;
        private String params;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setBusinessType(String businessType) {
            this.businessType = businessType;
            return this;
        }

        /**
         * Alias that stores into businessType, so whichever of the two setters is called last
         * wins.
         */
        public Builder setBusinessId(String businessId) {
            return setBusinessType(businessId);
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setPageKey(String pageKey) {
            this.pageKey = pageKey;
            return this;
        }

        public Builder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setPageEventId(String pageEventId) {
            this.pageEventId = pageEventId;
            return this;
        }

        public Builder setPageParams(String pageParams) {
            this.pageParams = pageParams;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setClickEventId(String clickEventId) {
            this.clickEventId = clickEventId;
            return this;
        }

        public Builder setClickParams(String clickParams) {
            this.clickParams = clickParams;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        /**
         * Nothing is required: unset fields stay null, and each call returns a new module built
         * from the Builder's current values.
         */
        public TrackModule build() {
            return new TrackModule(this);
        }
    }

    /**
     * Adds nothing; its inherited setters return Builder, so a chain ends with build on that type.
     */
    public static class TrackModuleBuilder extends Builder {
    }
}
