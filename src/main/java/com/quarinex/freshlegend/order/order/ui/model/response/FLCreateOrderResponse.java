/*
 * Response built on FLOrderBaseBean that adds one FLCreateOrderModel payload in data, which is
 * null until something sets it.
 */
package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.order.order.ui.model.FLCreateOrderModel;
import com.quarinex.freshlegend.order.order.ui.model.base.FLOrderBaseBean;

public class FLCreateOrderResponse extends FLOrderBaseBean {

    private FLCreateOrderModel data;

    public FLCreateOrderModel getData() {
        return data;
    }

    public void setData(FLCreateOrderModel data) {
        this.data = data;
    }

}
