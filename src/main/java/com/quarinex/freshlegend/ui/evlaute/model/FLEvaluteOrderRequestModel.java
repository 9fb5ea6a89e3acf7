/*
 * Holds the list that makes up one order evaluation request. Each OrderItem pairs an order line
 * (tradeid, skuid) with its rating, text, pictures and tags. Every field is a plain value the
 * caller sets before submission, and the class does no checks or conversions.
 */
package com.quarinex.freshlegend.ui.evlaute.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * The "tradeidlist" parameter of an order evaluation: one item per rated product line.
 */
public class FLEvaluteOrderRequestModel implements FLProguardBean {
    /**
     * Null until setData is called. The getter hands back this same list, so changes made through
     * it change the request.
     */
    private List<OrderItem> data;

    public List<OrderItem> getData() {
        return data;
    }

    public void setData(List<OrderItem> data) {
        this.data = data;
    }

    /**
     * level is 2 per star (1-5 stars give 2-10); pic_lists and tags are comma-joined.
     */
    public static class OrderItem implements FLProguardBean {
        /**
         * Both ids are long and stay 0 when never set.
         */
        private long tradeid;
        private long skuid;
        private int level;
        private String content;
        /**
         * Pictures and tags are single strings rather than lists, so joining them is left to the
         * caller.
         */
        private String pic_lists;
        private String tags;

        public long getTradeid() {
            return tradeid;
        }

        public void setTradeid(long tradeid) {
            this.tradeid = tradeid;
        }

        public long getSkuid() {
            return skuid;
        }

        public void setSkuid(long skuid) {
            this.skuid = skuid;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic_lists() {
            return pic_lists;
        }

        public void setPic_lists(String pic_lists) {
            this.pic_lists = pic_lists;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}
