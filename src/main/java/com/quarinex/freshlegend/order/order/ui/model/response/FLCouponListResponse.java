/*
 * Response built on FLCouponListBaseBean that adds one FLCouponListModel payload in data, which is
 * null until something sets it.
 */
package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.order.order.ui.model.FLCouponListModel;
import com.quarinex.freshlegend.order.order.ui.model.base.FLCouponListBaseBean;

public class FLCouponListResponse extends FLCouponListBaseBean {

    private FLCouponListModel data;

    public FLCouponListModel getData() {
        return data;
    }

    public void setData(FLCouponListModel data) {
        this.data = data;
    }

}
