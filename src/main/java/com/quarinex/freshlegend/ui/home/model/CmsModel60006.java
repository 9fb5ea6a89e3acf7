/*
 * Holds one countdown banner. Config carries the layout, sizes and countdown text styling, while
 * data carries the per-banner content: the logo, tip image and text, the countdown target and a
 * link. The class only stores values; parsing the target time, converting sizes and running the
 * countdown belong to whoever reads it.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;

/**
 * Countdown banner: a logo and a tip on the right, a countdown to countDownTarget
 * ("yyyy/MM/dd HH:mm"), sizes in px.
 */
public class CmsModel60006 extends CmsModel {
    private Config config;
    /**
     * Null when the module has no data. The getter returns the stored object itself, so edits made
     * through it change this model.
     */
    private Data data;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Config {
        private String bgImage;
        private String bgColor;
        /**
         * Logo and tip sizes are ints that default to 0 when unset, so a reader cannot tell a
         * missing size from an explicit zero.
         */
        private int logoWidth;
        private int logoHeight;
        private int tipWidth;
        private int tipHeight;
        /**
         * The countdown text and its colour are plain strings and null when absent.
         */
        private String countDownText;
        private String countDownTextColor;
        /**
         * Unlike the int sizes above, this font size is a string, so it needs its own parse and
         * its own handling of null or non-numeric text.
         */
        private String countDownTextFontSize;

        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public int getLogoWidth() {
            return logoWidth;
        }

        public void setLogoWidth(int logoWidth) {
            this.logoWidth = logoWidth;
        }

        public int getLogoHeight() {
            return logoHeight;
        }

        public void setLogoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
        }

        public int getTipWidth() {
            return tipWidth;
        }

        public void setTipWidth(int tipWidth) {
            this.tipWidth = tipWidth;
        }

        public int getTipHeight() {
            return tipHeight;
        }

        public void setTipHeight(int tipHeight) {
            this.tipHeight = tipHeight;
        }

        public String getCountDownText() {
            return countDownText;
        }

        public void setCountDownText(String countDownText) {
            this.countDownText = countDownText;
        }

        public String getCountDownTextColor() {
            return countDownTextColor;
        }

        public void setCountDownTextColor(String countDownTextColor) {
            this.countDownTextColor = countDownTextColor;
        }

        public String getCountDownTextFontSize() {
            return countDownTextFontSize;
        }

        public void setCountDownTextFontSize(String countDownTextFontSize) {
            this.countDownTextFontSize = countDownTextFontSize;
        }
    }

    public static class Data {
        private String logo;
        /**
         * tipImage and tipText are separate fields, so a tip may carry an image, text or both.
         */
        private String tipImage;
        private String tipText;
        /**
         * Stored as raw text; nothing here parses it or checks it against its format.
         */
        private String countDownTarget;
        /**
         * One link field serves the whole Data object; no part has a link of its own here.
         */
        private String link;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTipImage() {
            return tipImage;
        }

        public void setTipImage(String tipImage) {
            this.tipImage = tipImage;
        }

        public String getTipText() {
            return tipText;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public String getCountDownTarget() {
            return countDownTarget;
        }

        public void setCountDownTarget(String countDownTarget) {
            this.countDownTarget = countDownTarget;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
