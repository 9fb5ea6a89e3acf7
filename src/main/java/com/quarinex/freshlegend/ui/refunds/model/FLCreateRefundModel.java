/*
 * Carries the result of creating an after-sale request: a text for the applied service and its
 * description, the new refund id, and the refund time both as a number and as display text. Only
 * plain getters and setters, with no checks.
 */
package com.quarinex.freshlegend.ui.refunds.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLCreateRefundModel implements FLProguardBean{
    /*
    申请文案
     */
    private String applyService;
    private String applyServiceDesc;
    /**
     * 售后id
     */
    private long refundId;
    /***
     * 售后时间
     */
    private int refundTime;
    private String refundTimeDesc;

    public String getApplyServiceDesc() {
        return applyServiceDesc;
    }

    public void setApplyServiceDesc(String applyServiceDesc) {
        this.applyServiceDesc = applyServiceDesc;
    }

    /**
     * The refund id is a long, while the time below is an int.
     */
    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public int getRefundTime() {
        return refundTime;
    }

    /**
     * Set independently of refundTimeDesc; nothing here keeps the number and the text in step.
     */
    public void setRefundTime(int refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundTimeDesc() {
        return refundTimeDesc;
    }

    public void setRefundTimeDesc(String refundTimeDesc) {
        this.refundTimeDesc = refundTimeDesc;
    }

    public String getApplyService() {
        return applyService;
    }

    public void setApplyService(String applyService) {
        this.applyService = applyService;
    }
}
