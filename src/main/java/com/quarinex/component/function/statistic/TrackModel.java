/*
 * Collects exposure fields through a Builder and exposes them only through getters; there are no
 * setters, so the Builder is the only way to fill a record.
 */
package com.quarinex.component.function.statistic;

/**
 * An exposure record (TrackClient.report): an item shown in a grid, with the times it came into
 * and left view. Sent as JSON with these field names.
 */
public class TrackModel {

    private String platformId;
    private String eventId;
    private String content;
    private String businessType;
    private String exposureStartTime;
    private String exposureEndTime;
    private String pageId;
    /**
     * row, column and columnCount are primitives, so an unset position reads 0, not null.
     */
    private int row;
    private int column;
    private int columnCount;
    private String msgId;

    public String getPlatformId() {
        return platformId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getContent() {
        return content;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getExposureStartTime() {
        return exposureStartTime;
    }

    public String getExposureEndTime() {
        return exposureEndTime;
    }

    public String getPageId() {
        return pageId;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Each setter writes straight into a single TrackModel and returns the Builder for chaining,
     * e.g. new Builder().setRow(2).setColumn(3).build().
     */
    public static class Builder {
        /**
         * Made once per Builder; build hands out this same object, so setters called after build,
         * or a second build, change the model already returned.
         */
        private final TrackModel model = new TrackModel();

        public Builder setPlatformId(String platformId) {
            model.platformId = platformId;
            return this;
        }

        public Builder setEventId(String eventId) {
            model.eventId = eventId;
            return this;
        }

        public Builder setContent(String content) {
            model.content = content;
            return this;
        }

        public Builder setBusinessType(String businessType) {
            model.businessType = businessType;
            return this;
        }

        public Builder setExposureStartTime(String exposureStartTime) {
            model.exposureStartTime = exposureStartTime;
            return this;
        }

        public Builder setExposureEndTime(String exposureEndTime) {
            model.exposureEndTime = exposureEndTime;
            return this;
        }

        public Builder setPageId(String pageId) {
            model.pageId = pageId;
            return this;
        }

        public Builder setRow(int row) {
            model.row = row;
            return this;
        }

        public Builder setColumn(int column) {
            model.column = column;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            model.columnCount = columnCount;
            return this;
        }

        public Builder setMsgId(String msgId) {
            model.msgId = msgId;
            return this;
        }

        /**
         * No validation or copy happens here: fields never set stay null or 0.
         */
        public TrackModel build() {
            return model;
        }
    }
}
