/*
 * Response that pairs the inherited integer code with a list of StoreInfo entries as its data.
 */
package com.quarinex.applogin.model;

import java.util.List;

public class ListResponse extends BaseResponse2 {

    private List<StoreInfo> data;

    public List<StoreInfo> getData() {
        return data;
    }

    public void setData(List<StoreInfo> data) {
        this.data = data;
    }
}
