package com.quarinex.freshlegend.event;

/**
 * Page-id event of the FL screens.
 */
public class FLEvent extends BaseEvent {
    public FLEvent(int eventid) {
        super(eventid);
    }
}
