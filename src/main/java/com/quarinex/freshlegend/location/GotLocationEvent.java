/*
 * Carries one location result from LocationManager to event subscribers: city name, a city code
 * derived from the area code, latitude and longitude, all set only in the constructor and read
 * through getters.
 */
package com.quarinex.freshlegend.location;

import com.quarinex.freshlegend.event.FLEvent;

public class GotLocationEvent extends FLEvent{
    private String city;
    private String cityCode;
    private double lat;
    private double lng;
    public GotLocationEvent(int eventid,String city,String cityCode,double lat,double lng){
        super(eventid);
        this.city = city;
        this.cityCode = cityCode;
        this.lat = lat;
        this.lng = lng;
    }
    public String getCity(){
        return city;
    }
    public double getLat(){
        return this.lat;
    }
    public double getLng(){
        return this.lng;
    }

    public String getCityCode() {
        return cityCode;
    }
}
