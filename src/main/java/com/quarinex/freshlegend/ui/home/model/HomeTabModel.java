/*
 * Holds the bottom tab config in two levels: data wraps a tab_config carrying the home type and a
 * tab_set list with one entry per tab. Field names with underscores match the keys in the JSON
 * shape given above.
 */
package com.quarinex.freshlegend.ui.home.model;

import java.util.List;

/**
 * Bottom tab config (CMS tab2019.json, cached as "home_tab"):
 * {"data": {"tab_config": {"type": "..."}, "tab_set": [{"title", "img", "img_on", "link"}, ...]}}.
 */
public class HomeTabModel {
    /**
     * Null when the source lacks data, and then every deeper getter is out of reach.
     */
    private TabData data;

    public TabData getData() {
        return data;
    }

    public void setData(TabData data) {
        this.data = data;
    }

    public static class TabData {
        private TabConfig tab_config;
        /**
         * One entry per tab; the list may be null or empty, and nothing here checks it.
         */
        private List<TabItem> tab_set;

        public TabConfig getTab_config() {
            return tab_config;
        }

        public void setTab_config(TabConfig tab_config) {
            this.tab_config = tab_config;
        }

        public List<TabItem> getTab_set() {
            return tab_set;
        }

        public void setTab_set(List<TabItem> tab_set) {
            this.tab_set = tab_set;
        }

        /**
         * type is the home type, kept as "hometype".
         */
        public static class TabConfig {
            /**
             * Kept as text; nothing here limits its values.
             */
            private String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * One tab: its title, icons (normal and selected) and the link that opens its page.
         */
        public static class TabItem {
            private String title;
            /**
             * Two icon addresses, one per state; a missing one stays null rather than falling back
             * to the other.
             */
            private String img;
            private String img_on;
            private String link;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_on() {
                return img_on;
            }

            public void setImg_on(String img_on) {
                this.img_on = img_on;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }
}
