/*
 * Maps a page reply identified by siteId and pageId, with a start value, an expires value and a
 * PageData holding the list of page entries. Unlike the other replies, errmsg here is a list, not
 * a string. Each PageEntry describes one link tile: title, link, icon, title colour, an int title
 * font and an eTitle string. Only getters and setters hold values; nothing is checked or
 * converted, so every field is null or 0 until set.
 */
package category.model;

import java.util.List;

public class PageResponse {
    private int siteId;
    private int pageId;

    private PageData data;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public PageData getData() {
        return data;
    }

    public void setData(PageData data) {
        this.data = data;
    }

    /**
     * The start and expires fields backing these accessors are declared further down; expires is a
     * long while start is an int.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    private int start;
    private long expires;

    /**
     * The element type is a wildcard, so entries come back as Object and callers have to cast
     * them.
     */
    private List<?> errmsg;

    public List<?> getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(List<?> errmsg) {
        this.errmsg = errmsg;
    }

    public static class PageData{
        private List<PageEntry> list;

        public List<PageEntry> getList() {
            return list;
        }

        public void setList(List<PageEntry> list) {
            this.list = list;
        }

        /**
         * One entry in PageData's list; titleFont is an int, while the colour is kept as a raw
         * string.
         */
        public static class PageEntry{
            private String title;
            private String link;
            private String icon;
            private String titleColor;
            private int titleFont;

            /**
             * These accessors append the field name eTitle unchanged after get and set.
             */
            public String geteTitle() {
                return eTitle;
            }

            public void seteTitle(String eTitle) {
                this.eTitle = eTitle;
            }

            private String eTitle;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getTitleColor() {
                return titleColor;
            }

            public void setTitleColor(String titleColor) {
                this.titleColor = titleColor;
            }

            public int getTitleFont() {
                return titleFont;
            }

            public void setTitleFont(int titleFont) {
                this.titleFont = titleFont;
            }

        }
    }
}
