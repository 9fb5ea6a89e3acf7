/*
 * Response on FLStoreDetailBaseBean carrying one FLStoreDetailModel; data is package-private, so
 * classes in this package can reach it without the accessors.
 */
package com.quarinex.freshlegend.order.order.ui.model.response;

import com.quarinex.freshlegend.order.order.ui.model.FLStoreDetailModel;
import com.quarinex.freshlegend.order.order.ui.model.base.FLStoreDetailBaseBean;

public class FLStoreDetailResponse extends FLStoreDetailBaseBean {

    FLStoreDetailModel data;
    public FLStoreDetailModel getData() {
        return data;
    }

    public void setData(FLStoreDetailModel data) {
        this.data = data;
    }

}
