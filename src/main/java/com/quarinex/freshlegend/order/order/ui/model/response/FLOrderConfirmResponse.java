/*
 * Response built on FLOrderBaseBean that adds one FLOrderConfirmModel payload in data, which is
 * null until something sets it.
 */
package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.order.order.ui.model.FLOrderConfirmModel;
import com.quarinex.freshlegend.order.order.ui.model.base.FLOrderBaseBean;

public class FLOrderConfirmResponse extends FLOrderBaseBean {

    private FLOrderConfirmModel data;

    public FLOrderConfirmModel getData() {
        return data;
    }

    public void setData(FLOrderConfirmModel data) {
        this.data = data;
    }


}
