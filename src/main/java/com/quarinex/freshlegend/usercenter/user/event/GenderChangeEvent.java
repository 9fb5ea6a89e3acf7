/*
 * Event that carries a gender string together with the event id passed to BaseEvent; subscribers
 * read it through getGender.
 */
package com.quarinex.freshlegend.usercenter.user.event;

import com.quarinex.freshlegend.event.BaseEvent;

public class GenderChangeEvent extends BaseEvent {
    private String gender;

    public String getGender() {
        return gender;
    }

    public GenderChangeEvent(int eventid, String gender) {
        super(eventid);
        this.gender = gender;
    }
}
