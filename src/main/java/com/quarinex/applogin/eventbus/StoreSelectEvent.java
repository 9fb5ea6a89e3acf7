/*
 * Carries a chosen store's name and code as an event object. Both are set only by the two-argument
 * constructor and can only be read afterwards. The no-argument constructor leaves both null, so
 * readers must allow for that.
 */
package com.quarinex.applogin.eventbus;

import delegate.IKwRootViewDelegate;

public class StoreSelectEvent implements IKwRootViewDelegate {
    private String storeName;
    private String storeCode;

    public StoreSelectEvent() {

    }

    public StoreSelectEvent(String storeName, String storeCode) {
        this.storeName = storeName;
        this.storeCode = storeCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreName() {
        return storeName;
    }
}
