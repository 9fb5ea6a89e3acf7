/*
 * Ties an express company, given both by numeric id and by name, and an expressId to the refund
 * named by brefundId. Values pass through unchanged, so the id and the name are not checked
 * against each other.
 */
package com.quarinex.freshlegend.order.refund.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class ASSaveWLRequest implements FLProguardBean {

    private long brefundId;
    private long expressCompanyId;
    private String expressCompanyName;
    /**
     * Held as a String, not a number like expressCompanyId, so leading zeros and letters are kept.
     */
    private String expressId;

    public long getBrefundId() {
        return brefundId;
    }

    public void setBrefundId(long brefundId) {
        this.brefundId = brefundId;
    }

    public long getExpressCompanyId() {
        return expressCompanyId;
    }

    public void setExpressCompanyId(long expressCompanyId) {
        this.expressCompanyId = expressCompanyId;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }
}
