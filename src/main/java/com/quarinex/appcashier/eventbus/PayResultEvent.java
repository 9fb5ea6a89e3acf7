package com.quarinex.appcashier.eventbus;

/**
 * A pay result coming back from outside the cashier (an app or page that finished paying):
 * 0 paid, 2 cancelled, anything else failed.
 */
public class PayResultEvent {

    private int code;

    public PayResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
