package com.quarinex.freshlegend.event;

/**
 * Result of a page's action (e.g. real-name check) with the posting page's id.
 */
public class SuccessEvent extends BaseEvent {
    private boolean success;

    public SuccessEvent(int eventid, boolean success) {
        super(eventid);
        this.success = success;
    }
}
