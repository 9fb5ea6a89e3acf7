package com.quarinex.freshlegend.order.refund.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * After-sales list query: refundState 100 (in progress) or 101 (finished); pageIndex is the
 * number of records to skip.
 */
public class ASGetListRequest implements FLProguardBean {
    private long refundState;
    private int pageIndex;
    private int pageSize;

    public long getRefundState() {
        return refundState;
    }

    public void setRefundState(long refundState) {
        this.refundState = refundState;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
