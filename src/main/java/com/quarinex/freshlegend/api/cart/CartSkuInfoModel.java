/*
 * Serializable cart line naming a sku by skuid, with its quantity num and the serialId that
 * CartApi's update and removal calls take to address an item.
 */
package com.quarinex.freshlegend.api.cart;

import java.io.Serializable;

public class CartSkuInfoModel implements Serializable {
    private String skuid;
    private long num;
    private String serialId;

    public CartSkuInfoModel() {}

    /**
     * Parameters map to fields by position, even though their names differ in letter case.
     */
    public CartSkuInfoModel(String skuId, long num, String serialid) {
        this.skuid = skuId;
        this.num = num;
        this.serialId = serialid;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
