/*
 * Holds one after-sales application record: a deal code, an amount kept as a long, and a list of
 * reason beans. The getters and setters only store and return the fields, with no checks or
 * copies.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class ASApplyInfoModel implements FLProguardBean {

    private String dealCode;
    /**
     * Whole-number long; no unit conversion or range check happens here, and it defaults to 0
     * until set.
     */
    private long aftersalesAmount;
    /**
     * Null until set; the getter hands back this same list, so edits made through it show in this
     * model.
     */
    private List<AftersalesReasonListBean> aftersalesReasonList;

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public long getAftersalesAmount() {
        return aftersalesAmount;
    }

    public void setAftersalesAmount(long aftersalesAmount) {
        this.aftersalesAmount = aftersalesAmount;
    }

    public List<AftersalesReasonListBean> getAftersalesReasonList() {
        return aftersalesReasonList;
    }

    public void setAftersalesReasonList(List<AftersalesReasonListBean> aftersalesReasonList) {
        this.aftersalesReasonList = aftersalesReasonList;
    }

}
