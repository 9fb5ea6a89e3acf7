/*
 * Event class that only passes its id to the FLEvent constructor.
 */
package com.quarinex.freshlegend.ui.login.event;

import com.quarinex.freshlegend.event.FLEvent;

public class FLLoginCancelEvent extends FLEvent {

    public FLLoginCancelEvent(int eventid) {
        super(eventid);
    }
}
