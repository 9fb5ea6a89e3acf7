/*
 * Models a SKU list response: an int status code, a message and a list of SkuItem entries, each
 * item holding string fields plus one int flag. Every member is a plain getter or setter with no
 * checks or conversions, so a parser or caller fills the object field by field.
 */
package com.quarinex.freshlegend.zxing.model;

import java.util.List;

public class SkuListResp {

    /**
     * An int, so it reads 0 when never set, unlike message and skulist, which stay null.
     */
    private int code;
    private String message;
    /**
     * May be null; getSkulist returns the stored list itself, so changes made through it change
     * this object's list.
     */
    private List<SkuItem> skulist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SkuItem> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<SkuItem> skulist) {
        this.skulist = skulist;
    }
    /**
     * Static nested type, so items can be created without an outer SkuListResp instance.
     */
    public static class SkuItem {

        private String bt_state;
        private String is_combined;
        private String skuid;
        private String skutitle;
        /**
         * Held as text; nothing here parses or validates it as a number.
         */
        private String price;
        private String pic_url;
        /**
         * The only int field of the item, so it defaults to 0, while the string fields default to
         * null.
         */
        private int is_global;

        public String getBt_state() {
            return bt_state;
        }

        public void setBt_state(String bt_state) {
            this.bt_state = bt_state;
        }

        public String getIs_combined() {
            return is_combined;
        }

        public void setIs_combined(String is_combined) {
            this.is_combined = is_combined;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getSkutitle() {
            return skutitle;
        }

        public void setSkutitle(String skutitle) {
            this.skutitle = skutitle;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public int getIs_global() {
            return is_global;
        }

        public void setIs_global(int is_global) {
            this.is_global = is_global;
        }
    }
}
