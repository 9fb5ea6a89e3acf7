package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLStoreBaseBean;

import java.util.List;

/**
 * A store response whose data is a list of T.
 */
public class FLStoreListBaseBean<T> extends FLStoreBaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
