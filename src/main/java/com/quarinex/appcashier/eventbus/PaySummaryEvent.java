package com.quarinex.appcashier.eventbus;

import com.quarinex.component.eventbus.BaseEvent;

/**
 * Posted when the order is paid, to the cashier with this id: the cash paid and the discount
 * (fen).
 */
public class PaySummaryEvent extends BaseEvent {

    private int payment;
    private int discount;

    public PaySummaryEvent(int eventid) {
        super(eventid);
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
