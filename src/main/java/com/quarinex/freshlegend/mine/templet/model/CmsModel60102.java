/*
 * Holds the parsed settings of one divider module: the CmsModel base plus a single FooterConfig
 * with six public fields for the line's size, spacing and color. The inner class offers only
 * getters, so its values come in through those public fields.
 */
package com.quarinex.freshlegend.mine.templet.model;

import com.quarinex.template.model.CmsModel;

/**
 * Spacer/divider line: height, margins and paddings in px, and its color.
 */
public class CmsModel60102 extends CmsModel {
    /**
     * Stays null until set, for example when the module carries no config.
     */
    private FooterConfig config;

    public FooterConfig getConfig() {
        return config;
    }

    public void setConfig(FooterConfig config) {
        this.config = config;
    }

    /** Fields are public so fastjson fills them without setters. */
    public static class FooterConfig {
        public int height;
        public int marginTop;
        public int marginBottom;
        public int paddingLeft;
        public int paddingRight;
        /**
         * Kept as the raw color string; nothing here parses or checks it.
         */
        public String bgColor;

        public int getHeight() {
            return height;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public String getBgColor() {
            return bgColor;
        }
    }
}
