package com.quarinex.component.eventbus;

/**
 * Posted after a successful login. eventid is the id of the page that asked for the login, code
 * the action that page wants to resume.
 */
public class LoginEvent extends BaseEvent {
    private int code;

    public LoginEvent() {
    }

    public LoginEvent(int eventid, int code) {
        super(eventid);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
