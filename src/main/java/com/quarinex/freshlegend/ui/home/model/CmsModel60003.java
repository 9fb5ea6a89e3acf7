/*
 * Describes one icon-grid module: config carries the grid's look and layout, and data carries the
 * icons, each with its own image, title, title colour and link. Values are stored exactly as
 * received, so all unit conversion and parsing happens in whatever view reads them.
 */
package com.quarinex.freshlegend.ui.home.model;

import com.quarinex.template.model.CmsModel;
import java.util.List;

/**
 * Icon grid (quick entries): background, margins and icon/text sizes in design px (halved
 * for dp), column count, and one entry per icon.
 */
public class CmsModel60003 extends CmsModel {
    private Config config;
    /**
     * Null until set; the getter returns the stored list itself.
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
         * bgImage and bgColor are separate fields, so a module may carry either, both or neither.
         * Which one wins is decided by the reader.
         */
        private String bgImage;
        private String bgColor;
        /**
         * The four margins are ints and default to 0 when unset, so a missing margin reads the
         * same as an explicit zero.
         */
        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;
        /**
         * From here on the sizes and the column count are strings, unlike the int margins above. A
         * reader has to parse them and handle null or non-numeric text itself.
         */
        private String fontSize;
        private String iconGap;
        private String iconWidth;
        private String iconHeight;
        /**
         * cols is the only column setting, and nothing here ties it to the size of the data list.
         */
        private String cols;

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

        public int getMarginLeft() {
            return marginLeft;
        }

        public void setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }

        public int getMarginRight() {
            return marginRight;
        }

        public void setMarginRight(int marginRight) {
            this.marginRight = marginRight;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        public void setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getIconGap() {
            return iconGap;
        }

        public void setIconGap(String iconGap) {
            this.iconGap = iconGap;
        }

        public String getIconWidth() {
            return iconWidth;
        }

        public void setIconWidth(String iconWidth) {
            this.iconWidth = iconWidth;
        }

        public String getIconHeight() {
            return iconHeight;
        }

        public void setIconHeight(String iconHeight) {
            this.iconHeight = iconHeight;
        }

        public String getCols() {
            return cols;
        }

        public void setCols(String cols) {
            this.cols = cols;
        }
    }

    public static class DataBean {
        private String image;
        private String title;
        /**
         * color is set per entry, so two icons in one grid can carry different title colours.
         */
        private String color;
        /**
         * link is kept as a raw string, and this class does not check its form.
         */
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
