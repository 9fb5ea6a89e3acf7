package com.quarinex.component.eventbus;

/**
 * Posted when the login screen is left without logging in; ids as in {@link LoginEvent}.
 */
public class CancelLoginEvent extends BaseEvent {
    private int code;

    public CancelLoginEvent(int eventid, int code) {
        super(eventid);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
