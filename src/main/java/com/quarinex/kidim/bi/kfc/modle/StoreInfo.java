package com.quarinex.kidim.bi.kfc.modle;

/**
 * A store of the chat's store list: the store list's fields plus its distance from the user in
 * meters (absent when no position was sent).
 */
public class StoreInfo extends StoreInfoModel {

    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
