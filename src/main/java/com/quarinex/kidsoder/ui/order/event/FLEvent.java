package com.quarinex.kidsoder.ui.order.event;

/**
 * Order-module event carrying the id of the page that posted it (see getHashCode/provideId).
 */
public class FLEvent {
    protected int eventid;

    public FLEvent(int eventid) {
        this.eventid = eventid;
    }

    public int getEventid() {
        return eventid;
    }
}
