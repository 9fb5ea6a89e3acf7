package com.quarinex.freshlegend.ui.search.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * Request of the store search, sent as the JSON "wd" parameter. entity is the current store code.
 */
public class SearchShopRequestBean implements FLProguardBean {
    private String keyStr;
    private String entity;
    private int rows = 10;
    private int start = 0;

    public SearchShopRequestBean(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public int getRows() {
        return rows;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
