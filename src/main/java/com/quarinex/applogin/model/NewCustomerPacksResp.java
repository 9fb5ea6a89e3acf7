/*
 * The new-customer-packs response carries its own envelope fields instead of extending RespModel:
 * site and page ids, start, expires and an untyped errmsg list. It reports a fixed order of 3
 * through ItemPlaceHolder. Its data holds two lists: packs, each with a link, image and title, and
 * doc entries, each with a link, text and icon. The doc entry's accessors use prefixed names such
 * as getNewCustomerPacksLink, while its fields are plain link, text and icon.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

public class NewCustomerPacksResp implements ItemPlaceHolder {

    private int siteId;
    private int pageId;
    private NewCustomerPacksData data;
    private int start;
    /**
     * The only long among these fields. Its unit is not stated in this class.
     */
    private long expires;
    /**
     * A wildcard element type, so entries can only be read as Object.
     */
    private List<?> errmsg;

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

    public NewCustomerPacksData getData() {
        return data;
    }

    public void setData(NewCustomerPacksData data) {
        this.data = data;
    }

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

    public List<?> getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(List<?> errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public int getOrder() {
        // A constant 3, the same as GiftPageConfig.
        return 3;
    }

    public static class NewCustomerPacksData {
        /**
         * Either list may be null, because no empty default is supplied.
         */
        private List<NewCustomerPack> newCustomerPacks;
        private List<NewCustomerPacksDoc> newCustomerPacksDoc;

        public List<NewCustomerPack> getNewCustomerPacks() {
            return newCustomerPacks;
        }

        public void setNewCustomerPacks(List<NewCustomerPack> newCustomerPacks) {
            this.newCustomerPacks = newCustomerPacks;
        }

        public List<NewCustomerPacksDoc> getNewCustomerPacksDoc() {
            return newCustomerPacksDoc;
        }

        public void setNewCustomerPacksDoc(List<NewCustomerPacksDoc> newCustomerPacksDoc) {
            this.newCustomerPacksDoc = newCustomerPacksDoc;
        }

        public static class NewCustomerPacksDoc {

            private String link;
            private String text;
            private String icon;

            /**
             * The getter's name differs from the field link, so code looking for getLink on this
             * type will not find it.
             */
            public String getNewCustomerPacksLink() {
                return link;
            }

            public void setNewCustomerPacksLink(String link) {
                this.link = link;
            }

            public String getNewCustomerPacksText() {
                return text;
            }

            public void setNewCustomerPacksText(String text) {
                this.text = text;
            }

            public String getNewCustomerPacksIcon() {
                return icon;
            }

            public void setNewCustomerPacksIcon(String icon) {
                this.icon = icon;
            }
        }

        public static class NewCustomerPack {

            private String link;
            private String image;
            private String title;

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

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
        }
    }
}
