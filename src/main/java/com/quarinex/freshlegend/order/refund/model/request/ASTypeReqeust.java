/*
 * Wraps one dealCode string as a request bean; it is null until setDealCode is called.
 */
package com.quarinex.freshlegend.order.refund.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class ASTypeReqeust implements FLProguardBean {
    private String dealCode;

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }
}
