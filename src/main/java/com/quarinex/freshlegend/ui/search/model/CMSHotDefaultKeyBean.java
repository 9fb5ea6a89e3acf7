/*
 * Models the hot-keyword payload as plain getter and setter beans. data and hotKey stay null until
 * set, so readers check both before reaching the entries. Each entry carries a name, a link and a
 * time stamp; equality uses only the name, and sorting uses only the time.
 */
package com.quarinex.freshlegend.ui.search.model;

import android.text.TextUtils;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * CMS hot keywords (publish/998/hot-default-key.json): {"data": {"hotKey": [{"name": "...", "link": "..."}]}}.
 * HotKeyBean is also a search-history entry, equal by name and ordered newest first.
 */
public class CMSHotDefaultKeyBean implements FLProguardBean {
    private HotKeyData data;

    public HotKeyData getData() {
        return data;
    }

    public void setData(HotKeyData data) {
        this.data = data;
    }

    public static class HotKeyData implements FLProguardBean {
        private List<HotKeyBean> hotKey;

        public List<HotKeyBean> getHotKey() {
            return hotKey;
        }

        public void setHotKey(List<HotKeyBean> hotKey) {
            this.hotKey = hotKey;
        }
    }

    public static class HotKeyBean implements FLProguardBean, Comparable<HotKeyBean> {
        private String name;
        private String link;
        /**
         * time is not part of the JSON shape above and stays 0 unless set, so entries without it
         * tie when sorted.
         */
        private long time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            // TextUtils.equals treats two null names as equal; link and time are ignored.
            return o instanceof HotKeyBean && TextUtils.equals(name, ((HotKeyBean) o).name);
        }

        @Override
        public int hashCode() {
            // Hashes only the name, matching equals, so entries behave consistently in hash-based
            // sets.
            return name == null ? 0 : name.hashCode();
        }

        @Override
        public int compareTo(HotKeyBean o) {
            // The arguments are swapped: for times 200 and 100, comparing the 200 entry to the
            // other gives a negative result, so 200 sorts first.
            return Long.compare(o.time, time);
        }
    }
}
