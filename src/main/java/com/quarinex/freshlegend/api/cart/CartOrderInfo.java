/*
 * Holds a cart summary: the price kept as a String, a long item number, and the list of
 * CartSkuInfoModel entries.
 */
package com.quarinex.freshlegend.api.cart;

import java.util.List;

public class CartOrderInfo {
    private String price;
    private long number;
    private List<CartSkuInfoModel> skuList;

    public CartOrderInfo() { }

    /**
     * Leaves skuList null until setSkuList is called; the no-argument constructor leaves every
     * field at its default.
     */
    public CartOrderInfo(String price, long number) {
        this.price = price;
        this.number = number;
    }

    public List<CartSkuInfoModel> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<CartSkuInfoModel> skuList) {
        this.skuList = skuList;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }
}
