/*
 * Holds one page of store search results under content: a total count and a list of stores. Each
 * store has an id, code, name, address, a time text and a new-store flag. Every field is a plain
 * property; unset references stay null and count stays 0.
 */
package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLSearchBaseBean;

import java.util.List;

/**
 * Store search result: {"errorCode": "0", "content": {"count": n, "rows": [StoreItem...]}}.
 */
public class SearchShopResponseBean extends FLSearchBaseBean {
    private SearchShopContent content;

    public SearchShopContent getContent() {
        return content;
    }

    public void setContent(SearchShopContent content) {
        this.content = content;
    }

    public static class SearchShopContent {
        /**
         * A primitive, so an absent value reads as 0.
         */
        private int count;
        /**
         * Null unless it is set, so readers check it before iterating.
         */
        private List<StoreItem> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<StoreItem> getRows() {
            return rows;
        }

        public void setRows(List<StoreItem> rows) {
            this.rows = rows;
        }
    }

    /**
     * newStore "1" marks a store not yet open; time is then its opening time, else its opening hours.
     */
    public static class StoreItem {
        private String storeId;
        /**
         * Stored separately from storeId; both are strings, and this class does not relate them.
         */
        private String storeCode;
        private String storeName;
        private String address;
        private String time;
        /**
         * Held as a string, so it is checked by its text, for example against "1", not as a number
         * or a boolean.
         */
        private String newStore;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNewStore() {
            return newStore;
        }

        public void setNewStore(String newStore) {
            this.newStore = newStore;
        }
    }
}
