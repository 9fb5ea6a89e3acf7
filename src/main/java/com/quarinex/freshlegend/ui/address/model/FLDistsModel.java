/*
 * Models one community in the delivery range, together with the name of the store serving it, as
 * the distance service returns it. Ids, names and coordinates are all kept as text, so numeric use
 * needs parsing.
 */
package com.quarinex.freshlegend.ui.address.model;

/**
 * A community in the delivery range (retailclient/api/distance/getDists.do), with the store serving it.
 */
public class FLDistsModel {

    /**
     * Ids are strings; compare them with equals, not ==.
     */
    private String provinceId;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String areaAddress;
    /**
     * Parse with Double.parseDouble before numeric use; null throws NullPointerException and empty
     * text throws NumberFormatException.
     */
    private String latitude;
    private String longitude;
    /**
     * The name of the store serving the community.
     */
    private String deptName;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

}
