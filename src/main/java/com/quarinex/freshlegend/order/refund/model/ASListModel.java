/*
 * Holds a single page of after-sales records. refundList stays null until it is set, and the
 * getter returns the stored list, not a copy.
 */
package com.quarinex.freshlegend.order.refund.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * One page of after-sales records.
 */
public class ASListModel implements FLProguardBean {
    private List<RefundListBean> refundList;

    public List<RefundListBean> getRefundList() {
        return refundList;
    }

    public void setRefundList(List<RefundListBean> refundList) {
        this.refundList = refundList;
    }
}
