/*
 * Holds four values: a long id, a creation time kept as text, and int type and state codes. The
 * accessors store and return them unchanged.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class ASCreateModel implements FLProguardBean {

    private long brefundId;
    /**
     * Kept as a String, so no parsing or format check happens here.
     */
    private String createTime;
    /**
     * Type and state are raw ints that default to 0; no constants or range checks restrict their
     * values.
     */
    private int aftersalesType;
    private int aftersalesState;

    public long getBrefundId() {
        return brefundId;
    }

    public void setBrefundId(long brefundId) {
        this.brefundId = brefundId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAftersalesType() {
        return aftersalesType;
    }

    public void setAftersalesType(int aftersalesType) {
        this.aftersalesType = aftersalesType;
    }

    public int getAftersalesState() {
        return aftersalesState;
    }

    public void setAftersalesState(int aftersalesState) {
        this.aftersalesState = aftersalesState;
    }
}
