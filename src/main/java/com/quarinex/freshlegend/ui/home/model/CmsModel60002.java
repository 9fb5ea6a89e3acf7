/*
 * Carries one carousel module: config holds the playback and layout settings, and data holds the
 * slides as a list. The class only stores values, and any reading of delay, ratio or alignment is
 * up to its users.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;
import java.util.List;

/**
 * Image carousel: slides (image, link) and the carousel settings (delay in seconds, width/height
 * ratio, indicator on/off and its alignment "left"/"center"/"right").
 */
public class CmsModel60002 extends CmsModel {
    private Config config;
    /**
     * Null when never set; an empty list means there are no slides.
     */
    private List<DataBean> data;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class Config {
        /**
         * Unset numeric and boolean fields keep Java defaults: a delay and ratio of 0 and no
         * indicator. So 0 here can mean the key was missing rather than a real value.
         */
        private int delay;
        private float ratio;
        private boolean showIndicator;
        /**
         * Kept as the raw string, so values outside the documented ones are stored unchanged.
         */
        private String alignIndicator;

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public boolean isShowIndicator() {
            return showIndicator;
        }

        public void setShowIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
        }

        public String getAlignIndicator() {
            return alignIndicator;
        }

        public void setAlignIndicator(String alignIndicator) {
            this.alignIndicator = alignIndicator;
        }
    }

    public static class DataBean {
        /**
         * Both are plain strings and null when absent.
         */
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
