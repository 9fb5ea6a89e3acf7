/*
 * Response on FLShoppingBagsBaseBean carrying a list of FLOrderShoppingBagsModel. Because data is
 * public as well as having accessors, code may read or replace it directly.
 */
package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.order.order.ui.model.FLOrderShoppingBagsModel;
import com.quarinex.freshlegend.order.order.ui.model.base.FLShoppingBagsBaseBean;

import java.util.List;

public class FLOrderShoppingBagsResponse extends FLShoppingBagsBaseBean {
    public List<FLOrderShoppingBagsModel> data;
    public List<FLOrderShoppingBagsModel> getData() {
        return data;
    }

    public void setData(List<FLOrderShoppingBagsModel> data) {
        this.data = data;
    }
}
