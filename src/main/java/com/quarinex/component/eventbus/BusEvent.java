package com.quarinex.component.eventbus;

/**
 * Page-id event, the same as {@link BaseEvent}.
 */
public class BusEvent extends BaseEvent {
    public BusEvent(int eventid) {
        super(eventid);
    }
}
