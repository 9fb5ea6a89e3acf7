/*
 * Describes a floating icon block: config gives its position and whether it can be closed, and
 * data gives the image and the link it opens. Both parts are plain beans with no checks.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Draggable floating icon: x and y are fractions of the free screen width/height,
 * hideable adds a close button.
 */
public class CmsModel60012 extends CmsModel {
    private CustomFixtureConfig config;
    private CustomFixtureItem data;

    public CustomFixtureConfig getConfig() {
        return config;
    }

    public void setConfig(CustomFixtureConfig config) {
        this.config = config;
    }

    public CustomFixtureItem getData() {
        return data;
    }

    public void setData(CustomFixtureItem data) {
        this.data = data;
    }

    public static class CustomFixtureConfig {
        /**
         * Fractions, not pixels: e.g. x = 0.5 with 1000 px of free width places the icon 500 px
         * into that space; values outside 0 to 1 are not rejected here.
         */
        private double x;
        private double y;
        /**
         * When unset this keeps Java's default of false, so a config without it shows no close
         * button.
         */
        private boolean hideable;

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public boolean isHideable() {
            return hideable;
        }

        public void setHideable(boolean hideable) {
            this.hideable = hideable;
        }
    }

    public static class CustomFixtureItem {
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
