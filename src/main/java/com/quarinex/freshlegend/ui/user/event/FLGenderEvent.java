/*
 * Event that pairs an event id, passed up to FLEvent, with a gender string that readers get
 * through getGender.
 */
package com.quarinex.freshlegend.ui.user.event;

import com.quarinex.freshlegend.event.FLEvent;

public class FLGenderEvent extends FLEvent {

    private String gender;

    public String getGender() {
        return gender;
    }

    public FLGenderEvent(int eventid, String gender) {
        super(eventid);
        this.gender = gender;
    }
}
