package com.chinaums.pppay.quickpay;

/**
 * The page's JS function that hears a web payment's result (the callBack of
 * JsPayBridge.payWithFastPay).
 */
public class Function {

    private String callbackName;

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
