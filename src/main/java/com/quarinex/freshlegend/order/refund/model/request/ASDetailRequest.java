/*
 * Wraps a single brefundId as a request bean; it stays 0 until setBrefundId is called.
 */
package com.quarinex.freshlegend.order.refund.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class ASDetailRequest implements FLProguardBean {
    private long brefundId;

    public long getBrefundId() {
        return brefundId;
    }

    public void setBrefundId(long brefundId) {
        this.brefundId = brefundId;
    }
}
