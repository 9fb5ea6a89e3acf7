package com.quarinex.component.eventbus;

/**
 * Page-id event, the same as {@link BaseEvent}.
 */
public class PageService extends BaseEvent {
    public PageService(int eventid) {
        super(eventid);
    }
}
