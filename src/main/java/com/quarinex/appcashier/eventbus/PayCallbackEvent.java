package com.quarinex.appcashier.eventbus;

/**
 * The WeChat pay answer (BaseResp.errCode): 0 paid, -2 cancelled, anything else failed.
 */
public class PayCallbackEvent {

    private int code;

    public PayCallbackEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
