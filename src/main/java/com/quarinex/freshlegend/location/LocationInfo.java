package com.quarinex.freshlegend.location;

import com.amap.api.maps2d.model.LatLng;

/**
 * Last fix as LocationManager.getLocation() hands it out: position, city name, city code (adcode
 * with its last two digits "00") and street with number.
 */
public class LocationInfo {
    private LatLng latLng;
    private String city;
    private String cityCode;
    private String street;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public double getLatitude() {
        return latLng == null ? 0 : latLng.latitude;
    }

    public double getLongitude() {
        return latLng == null ? 0 : latLng.longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
