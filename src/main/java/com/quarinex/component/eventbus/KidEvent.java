package com.quarinex.component.eventbus;

/**
 * Page-id event, the same as {@link BaseEvent}.
 */
public class KidEvent extends BaseEvent {
    public KidEvent(int eventid) {
        super(eventid);
    }
}
