/*
 * Holds just a store name string behind a getter and a setter.
 */
package com.quarinex.applogin.model;

public class StoreNameModel {


    private String storeName;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
