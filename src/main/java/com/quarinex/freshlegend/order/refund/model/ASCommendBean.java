/*
 * Carries a context string, a tip string and an int value through plain getters and setters with
 * no validation.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class ASCommendBean implements FLProguardBean {

    private String context;
    private String tip;
    /**
     * Defaults to 0 until set, so an unset value looks the same as an explicit 0.
     */
    private int value;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
