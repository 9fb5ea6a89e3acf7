/*
 * Maps a reply whose data is a flat list of entries rather than a wrapper object, beside the usual
 * errcode and errmsg. Each EntryItem holds a title, an icon and a link, all strings. Fields stay
 * null or 0 until set, so getData may return null.
 */
package category.model;

import java.util.List;

public class EntryListResponse {
    private int errcode;
    private String errmsg;

    private List<EntryItem> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<EntryItem> getData() {
        return data;
    }

    public void setData(List<EntryItem> data) {
        this.data = data;
    }

    public static class EntryItem{
        private String title;
        private String icon;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

    }
}
