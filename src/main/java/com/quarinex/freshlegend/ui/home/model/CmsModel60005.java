/*
 * Holds a spacer module's settings, a background colour and a height. Data is typed as Object, so
 * any payload is kept without a shape.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Spacer module of the first CMS generation; it has no view of its own.
 */
public class CmsModel60005 extends CmsModel {
    private Config config;
    private Object data;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static class Config {
        private String bgColor;
        /**
         * An int that is 0 when unset, so a missing height and a zero height look the same.
         */
        private int height;

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
