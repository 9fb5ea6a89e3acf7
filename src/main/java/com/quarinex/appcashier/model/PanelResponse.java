/*
 * Maps a reply that carries its own int code instead of building on the RespModel base used by
 * other replies. The beans nest three levels deep: the response holds a data block with a link, a
 * token and an info block, and the info block holds texts, a flag and a list of ImageItem url
 * holders. None of the classes has any logic, so every field reads null, false or zero until its
 * setter runs.
 */
package com.quarinex.appcashier.model;

import java.util.List;

/**
 * Answer of rp/register: code 1001 when the paid order earned a red packet to share; info holds
 * its texts and images (0 notify image, 1 share image, 2 big icon, 3 optional share icon).
 */
public class PanelResponse {

    /**
     * The code is the only status field here, and data is null until set, so readers check code
     * before going into data.
     */
    private int code;
    private PanelData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PanelData getData() {
        return data;
    }

    public void setData(PanelData data) {
        this.data = data;
    }

    public static class PanelData {
        private String link;
        private String token;
        private PanelInfo info;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public PanelInfo getInfo() {
            return info;
        }

        public void setInfo(PanelInfo info) {
            this.info = info;
        }
    }

    public static class PanelInfo {
        private String cid;
        /**
         * Defaults to false when unset, so a reply without the flag reads as inactive.
         */
        private boolean active;
        private String title;
        private String description;
        /**
         * Entries are read by position, and nothing here checks how many there are, so a reader
         * checks the size before reaching a given index.
         */
        private List<ImageItem> images;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<ImageItem> getImages() {
            return images;
        }

        public void setImages(List<ImageItem> images) {
            this.images = images;
        }
    }

    /**
     * ImageItem is a sibling of PanelInfo rather than nested inside it, so outside code names it
     * PanelResponse.ImageItem.
     */
    public static class ImageItem {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
