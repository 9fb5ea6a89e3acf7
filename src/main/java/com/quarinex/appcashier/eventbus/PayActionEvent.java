package com.quarinex.appcashier.eventbus;

import com.quarinex.component.eventbus.BaseEvent;

/**
 * An order to the pay screen of the cashier with this id; action 1: the pay time ran out, close.
 */
public class PayActionEvent extends BaseEvent {

    public int action;

    public PayActionEvent(int eventid, int action) {
        super(eventid);
        this.action = action;
    }
}
