/*
 * Describes an order-status grid template. config carries the background, margins, font and icon
 * sizes, column count and badge colours, and data lists the cells. Each GridItem pairs a state
 * code with a count. count is the only field with a setter, so it is the one value meant to change
 * after the items are built. Sizes and the column count are kept as strings, so whoever reads them
 * must parse them and cope with blank text.
 */
package com.quarinex.freshlegend.mine.templet.model;

import com.quarinex.template.model.CmsModel;

import java.util.List;

/**
 * Order-status grid: one item per order state, whose count (written in by MineCmsAdapter from
 * order/orderQueryNum) shows as a badge. Sizes are strings in design px (halved when applied).
 */
public class CmsModel60104 extends CmsModel {
    private GridConfig config;
    /**
     * Cells in display order; null when none were set, so check before iterating.
     */
    private List<GridItem> data;

    public GridConfig getConfig() {
        return config;
    }

    public void setConfig(GridConfig config) {
        this.config = config;
    }

    public List<GridItem> getData() {
        return data;
    }

    public void setData(List<GridItem> data) {
        this.data = data;
    }

    /** Fields are public so fastjson fills them without setters. */
    public static class GridConfig {
        public String bgImage, bgColor;
        public int marginLeft, marginTop, marginRight, marginBottom;
        /**
         * Strings, unlike the int margins above; cols carries the column count as text.
         */
        public String fontSize, iconGap, iconWidth, iconHeight, cols;
        /**
         * Background and text colours of the count badge.
         */
        public String badgeBgColor, badgeColor;

        public String getBgImage() {
            return bgImage;
        }

        public String getBgColor() {
            return bgColor;
        }

        public int getMarginLeft() {
            return marginLeft;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public int getMarginRight() {
            return marginRight;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        public String getFontSize() {
            return fontSize;
        }

        public String getIconGap() {
            return iconGap;
        }

        public String getIconWidth() {
            return iconWidth;
        }

        public String getIconHeight() {
            return iconHeight;
        }

        public String getCols() {
            return cols;
        }

        public String getBadgeBgColor() {
            return badgeBgColor;
        }

        public String getBadgeColor() {
            return badgeColor;
        }
    }

    /** state is the order status whose count this item shows. */
    public static class GridItem {
        public int state;
        /**
         * Starts at 0 and is replaced through setCount, so an item whose count is never written
         * shows 0.
         */
        public int count;
        public String title, image, color, link;

        public int getState() {
            return state;
        }

        public int getCount() {
            return count;
        }

        /**
         * The only setter in the class, which lets the count be written after the item is filled.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getColor() {
            return color;
        }

        public String getLink() {
            return link;
        }
    }
}
