package com.quarinex.freshlegend.event;

/**
 * Posted when the delivery address (and with it the delivering store) was changed.
 */
public class FLQzcChangedEvent extends BaseEvent {
    private String address;

    public FLQzcChangedEvent(int eventid, String address) {
        super(eventid);
        this.address = address;
    }
}
