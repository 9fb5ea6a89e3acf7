package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * Request of the composite search (products and stores for one keyword), sent as the JSON "wd" parameter.
 */
public class MixedSearchRequestBean implements FLProguardBean {
    private String keyStr;
    private String storeId;
    private int rows = 10;
    private int start = 0;

    public MixedSearchRequestBean(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getRows() {
        return rows;
    }

    public int getStart() {
        return start;
    }
}
