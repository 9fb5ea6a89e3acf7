package com.quarinex.freshlegend.location;

import com.quarinex.freshlegend.event.FLEvent;

/**
 * A located city for the store list: city name, city code (adcode ending in "00") and the fix in
 * degrees.
 */
public class CityLocationEvent extends FLEvent {
    private String city;
    private String cityCode;
    private double lat;
    private double lng;

    public CityLocationEvent(int eventid, String city, String cityCode, double lat, double lng) {
        super(eventid);
        this.city = city;
        this.cityCode = cityCode;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
