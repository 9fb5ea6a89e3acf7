/*
 * Carries a chosen city's name and code plus an event id, which goes to BaseEvent. Once
 * constructed, the fields can only be read.
 */
package com.quarinex.freshlegend.ui.store.event;

import com.quarinex.freshlegend.event.BaseEvent;

public class StoreCityEvent extends BaseEvent {
    private String city;
    private String cityCode;

    public StoreCityEvent(int eventId, String city, String cityCode) {
        super(eventId);
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
