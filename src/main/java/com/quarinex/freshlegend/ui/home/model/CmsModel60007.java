/*
 * Holds one image-row block in two parts: config, which picks the layout and the row ratio, and
 * data, the list of images with their links. Both are plain bean fields with no checks, so either
 * may be null until set.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;
import java.util.List;

/**
 * Image rows: style is the layout ("1" to "6"; the number of images per row for 1-4, 3 for 5
 * and 6), ratio the width/height ratio of a row.
 */
public class CmsModel60007 extends CmsModel {
    /**
     * One layout setting for the whole block; style stays a string, so it must be compared with
     * "1" to "6" as text, not as a number.
     */
    private AdConfig config;
    /**
     * Images of the block; each carries its own image address, link and index.
     */
    private List<BannerItem> data;

    public AdConfig getConfig() {
        return config;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public List<BannerItem> getData() {
        return data;
    }

    public void setData(List<BannerItem> data) {
        this.data = data;
    }

    public static class AdConfig {
        private String style;
        /**
         * A float, so a fractional ratio such as 2.5 (a row two and a half times as wide as tall)
         * keeps its value.
         */
        private float ratio;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }

    public static class BannerItem {
        private String image;
        private String link;
        private int index;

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

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
