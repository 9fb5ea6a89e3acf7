/*
 * Holds a long refund id, an int time value with a description string, and an apply-service string
 * with its own description, all through plain accessors with no checks.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLCreateRefundModel implements FLProguardBean {

    private long refundId;
    /**
     * An int, unlike the long id, with no stated unit. refundTimeDesc is not derived from it here,
     * so the two can disagree if they are set separately.
     */
    private int refundTime;
    private String refundTimeDesc;
    private String applyServiceDesc;
    private String applyService;

    public String getApplyServiceDesc() {
        return applyServiceDesc;
    }

    public void setApplyServiceDesc(String applyServiceDesc) {
        this.applyServiceDesc = applyServiceDesc;
    }

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public int getRefundTime() {
        return refundTime;
    }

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
