package com.quarinex.freshlegend.ui.setting.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * One row of order/orderQueryNum: how many orders of the user are in this status.
 */
public class FLTwoOrderNumModel implements FLProguardBean {
    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
