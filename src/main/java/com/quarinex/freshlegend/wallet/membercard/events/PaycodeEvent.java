/*
 * Event pairing a type code with a pay code string; the constructor replaces the empty default
 * with whatever is passed, null included.
 */
package com.quarinex.freshlegend.wallet.membercard.events;

import com.quarinex.freshlegend.event.BaseEvent;

public class PaycodeEvent extends BaseEvent {


    private String paycode = "";


    public PaycodeEvent(int eventType, String paycode) {
        super(eventType);
        this.paycode = paycode;
    }


    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }
}
