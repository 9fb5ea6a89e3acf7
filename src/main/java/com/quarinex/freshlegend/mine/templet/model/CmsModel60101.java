package com.quarinex.freshlegend.mine.templet.model;

import com.quarinex.freshlegend.mine.model.MineUserConfig;
import com.quarinex.template.model.CmsModel;

import java.util.List;

/**
 * User header of the mine page: style 1 centered, else left aligned; a three-column grid of links
 * under the user row. Sizes and margins are in design px (halved for sp/dp). The user config comes
 * from the page's "userConfig" and is set by MineRepository after parsing.
 */
public class CmsModel60101 extends CmsModel {
    private HeaderConfig config;
    private List<LinkItem> data;
    private MineUserConfig userConfig;

    public HeaderConfig getConfig() {
        return config;
    }

    public void setConfig(HeaderConfig config) {
        this.config = config;
    }

    public List<LinkItem> getData() {
        return data;
    }

    public void setData(List<LinkItem> data) {
        this.data = data;
    }

    public MineUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(MineUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    /** Fields are public so fastjson fills them without setters. */
    public static class HeaderConfig {
        public int style;
        public String bgImage;
        public int nameFontSize;
        public int categoryFontSize;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;

        public int getStyle() {
            return style;
        }

        public String getBgImage() {
            return bgImage;
        }

        public int getNameFontSize() {
            return nameFontSize;
        }

        public int getCategoryFontSize() {
            return categoryFontSize;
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
    }

    public static class LinkItem {
        public String title;
        public String color;
        public String icon;
        public String link;

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }
}
