/*
 * Adds the data payload to FLStoreBaseBean; data stays null until set, so check it before reading
 * any StoreInfo value.
 */
package com.quarinex.kidim.bi.kfc.modle;

import com.quarinex.freshlegend.model.base.FLStoreBaseBean;

/**
 * Reply of the store lookup (activity/storeO2O/queryStoreDetail.do):
 * {"code":"1001","message":"","data":{store}}.
 */
public class KWIMStoreModelResponse extends FLStoreBaseBean {

    private StoreInfo data;

    public StoreInfo getData() {
        return data;
    }

    public void setData(StoreInfo data) {
        this.data = data;
    }
}
