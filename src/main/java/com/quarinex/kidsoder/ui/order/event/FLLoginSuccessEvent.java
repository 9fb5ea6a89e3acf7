package com.quarinex.kidsoder.ui.order.event;

/**
 * Posted by the login screens after a login, for the order module's pages to reload.
 */
public class FLLoginSuccessEvent extends FLEvent {
    public FLLoginSuccessEvent(int eventid) {
        super(eventid);
    }
}
