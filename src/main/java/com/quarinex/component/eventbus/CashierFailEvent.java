package com.quarinex.component.eventbus;

/**
 * Posted by the cashier when the payment was given up or failed.
 */
public class CashierFailEvent extends BaseEvent {
    private String dealCode;

    public CashierFailEvent(int eventid, String dealCode) {
        super(eventid);
        this.dealCode = dealCode;
    }
}
