package com.quarinex.freshlegend.event;

/**
 * Event carrying a page id (or an action code), read back with getEventid().
 */
public class BaseEvent {
    protected int eventid;

    public BaseEvent(int eventid) {
        this.eventid = eventid;
    }

    public int getEventid() {
        return eventid;
    }
}
