/*
 * Holds the settings and content of one CMS template row in two halves. config carries the row's
 * box (height, padding, margin, background), each side's image size, gap, font size and title
 * colour, and the look of the bottom line. data carries each side's image and title plus one link.
 * Both nested types expose public fields with getters and no setters, and the outer model only
 * pairs them through its accessors. Nothing is computed or checked here, so an absent config or
 * data stays null and an unset int reads as 0.
 */
package com.quarinex.freshlegend.mine.templet.model;

import com.quarinex.template.model.CmsModel;

/**
 * Title row split in a left part (image + title) and a right part (title + image), an optional
 * bottom line and a link for the whole row. Sizes are in design px (halved for dp/sp), except
 * lineHeight, which is px.
 */
public class CmsModel60103 extends CmsModel {
    /**
     * Null until setConfig runs; every size and colour used for the row comes from this one
     * object.
     */
    private SplitConfig config;
    /**
     * A single item, not a list: one left/right pair per row, with one link shared by both halves.
     */
    private SplitItem data;

    public SplitConfig getConfig() {
        return config;
    }

    public void setConfig(SplitConfig config) {
        this.config = config;
    }

    public SplitItem getData() {
        return data;
    }

    public void setData(SplitItem data) {
        this.data = data;
    }

    /** Fields are public so fastjson fills them without setters. */
    public static class SplitConfig {
        /**
         * Row height; like every int field here, a value missing from the source reads as 0.
         */
        public int height;
        /**
         * Inner spacing, one field per side.
         */
        public int paddingLeft, paddingTop, paddingRight, paddingBottom;
        /**
         * Outer spacing, one field per side.
         */
        public int marginLeft, marginTop, marginRight, marginBottom;
        /**
         * Colours here and below stay as strings, so parsing them is left to whoever reads this
         * config.
         */
        public String bgImage, bgColor;
        /**
         * Left half: image box width and height, the gap, and the title font size; the right half
         * repeats these in the same order.
         */
        public int leftImageWidth, leftImageHeight, leftSpace, leftFontSize;
        public String leftTitleColor;
        public int rightImageWidth, rightImageHeight, rightSpace, rightFontSize;
        public String rightTitleColor;
        /**
         * Bottom line: its thickness and its insets from the row's left and right edges.
         */
        public int lineHeight, lineMarginLeft, lineMarginRight;
        public String lineColor;

        public int getHeight() {
            return height;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public int getPaddingRight() {
            return paddingRight;
        }

        public int getPaddingBottom() {
            return paddingBottom;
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

        public String getBgImage() {
            return bgImage;
        }

        public String getBgColor() {
            return bgColor;
        }

        public int getLeftImageWidth() {
            return leftImageWidth;
        }

        public int getLeftImageHeight() {
            return leftImageHeight;
        }

        public int getLeftSpace() {
            return leftSpace;
        }

        public int getLeftFontSize() {
            return leftFontSize;
        }

        public String getLeftTitleColor() {
            return leftTitleColor;
        }

        public int getRightImageWidth() {
            return rightImageWidth;
        }

        public int getRightImageHeight() {
            return rightImageHeight;
        }

        public int getRightSpace() {
            return rightSpace;
        }

        public int getRightFontSize() {
            return rightFontSize;
        }

        public String getRightTitleColor() {
            return rightTitleColor;
        }

        public int getLineHeight() {
            return lineHeight;
        }

        public int getLineMarginLeft() {
            return lineMarginLeft;
        }

        public int getLineMarginRight() {
            return lineMarginRight;
        }

        public String getLineColor() {
            return lineColor;
        }
    }

    public static class SplitItem {
        /**
         * Any of these may be null; there is only one link for both halves.
         */
        public String leftImage, leftTitle, rightImage, rightTitle, link;

        public String getLeftImage() {
            return leftImage;
        }

        public String getLeftTitle() {
            return leftTitle;
        }

        public String getRightImage() {
            return rightImage;
        }

        public String getRightTitle() {
            return rightTitle;
        }

        public String getLink() {
            return link;
        }
    }
}
