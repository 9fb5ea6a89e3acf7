package com.quarinex.component.eventbus;

/**
 * Event carrying the id of the page that posted it (or is meant to get it), so a handler can
 * check {@code event.getEventid() == provideId()}.
 */
public class BaseEvent {
    protected int eventid;

    public BaseEvent() {
    }

    public BaseEvent(int eventid) {
        this.eventid = eventid;
    }

    public int getEventid() {
        return eventid;
    }
}
