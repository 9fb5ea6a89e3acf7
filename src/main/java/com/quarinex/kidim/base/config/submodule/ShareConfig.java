/*
 * Wraps the four share texts in a ShareContent held by a public field, so callers read and replace
 * content directly, without an accessor.
 */
package com.quarinex.kidim.base.config.submodule;

/**
 * What the chat's share button shares.
 */
public class ShareConfig {

    /**
     * Null until assigned, so a reader must check it before calling any ShareContent getter.
     */
    public ShareContent content;

    public static class ShareContent {
        private String title;
        private String subtitle;
        private String link;
        private String icon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
