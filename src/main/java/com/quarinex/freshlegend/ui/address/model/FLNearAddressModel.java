/*
 * Holds one place the user can pick as a delivery address: a map point, a nearby community or the
 * current location. It carries the place's name, region, coordinates, city and serving store.
 * currentLocation marks the entry for the device's own position.
 */
package com.quarinex.freshlegend.ui.address.model;

/**
 * A place offered for a delivery address (map POI, nearby community or current location). pointx is the
 * longitude, pointy the latitude, region "province_city_district" codes.
 */
public class FLNearAddressModel {

    private String pointName;
    private String regionName;
    /**
     * Split on '_' to get the codes, e.g. "1_2_3" gives province 1, city 2, district 3.
     */
    private String region;
    /**
     * pointx is longitude and pointy latitude, the reverse of the usual lat/lng order, so swapping
     * them moves the point.
     */
    private String pointx;
    private String pointy;
    private String cityName;
    private String cityCode;
    private String deptName;
    /**
     * Defaults to false; set it on the entry that stands for the device's own position.
     */
    private boolean currentLocation;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPointx() {
        return pointx;
    }

    public void setPointx(String pointx) {
        this.pointx = pointx;
    }

    public String getPointy() {
        return pointy;
    }

    public void setPointy(String pointy) {
        this.pointy = pointy;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

}
