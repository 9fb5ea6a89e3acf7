/*
 * Carries a user id, longitude, latitude and an autoJoinWay value, all as strings with plain
 * getters and setters. No coordinate is parsed or checked.
 */
package com.quarinex.applogin.model;

public class UserLocationModel {

    private String uid;

    private String lng;

    private String lat;

    private String autoJoinWay;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAutoJoinWay() {
        return autoJoinWay;
    }

    public void setAutoJoinWay(String autoJoinWay) {
        this.autoJoinWay = autoJoinWay;
    }
}
