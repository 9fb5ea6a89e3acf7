/*
 * Event carrying a new position as longitude and latitude, which are fixed at construction, plus
 * an optional AMapLocation. The two-argument constructor leaves that location null until
 * setaMapLocation is called.
 */
package com.quarinex.freshlegend.ui.home.event;

import com.amap.api.location.AMapLocation;
import com.quarinex.freshlegend.model.base.FLProdBaseBean;

public class FLLocationChangedEvent extends FLProdBaseBean {
    private double lng;
    private double lat;

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    private AMapLocation aMapLocation;

    public FLLocationChangedEvent(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public FLLocationChangedEvent(double lng, double lat, AMapLocation location) {
        this.lng = lng;
        this.lat = lat;
        aMapLocation = location;
    }
}
