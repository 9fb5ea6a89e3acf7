/*
 * Plain holder of the three query strings uid, skey and skuid, each stored and returned unchanged
 * with no checks; unset values read as null.
 */
package com.quarinex.kidim.model;

/**
 * Product query of the chat header (goodsInfoRequestVo).
 */
public class ItemAdapter {

    private String uid;
    private String skey;
    private String skuid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
}
