/*
 * An event holding a store list and a city name, both plain strings. The constructor sets them and
 * setters can change them later.
 */
package com.quarinex.applogin.eventbus;

import delegate.IKwRootViewDelegate;

public class StoreSelectSuccessEvent implements IKwRootViewDelegate {

    /**
     * The list is kept as one string rather than a collection.
     */
    private String storeList;

    private String cityName;

    public StoreSelectSuccessEvent(String storeList, String cityName) {
        this.storeList = storeList;
        this.cityName = cityName;
    }

    public String getStoreList() {
        return storeList;
    }

    public void setStoreList(String storeList) {
        this.storeList = storeList;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
