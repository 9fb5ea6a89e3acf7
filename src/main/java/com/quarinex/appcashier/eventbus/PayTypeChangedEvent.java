package com.quarinex.appcashier.eventbus;

import com.quarinex.component.eventbus.BaseEvent;

/**
 * The payment with this pay type did not go through: the cashier with this id reloads its list.
 */
public class PayTypeChangedEvent extends BaseEvent {

    private int payType;

    public PayTypeChangedEvent(int eventid, int payType) {
        super(eventid);
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
