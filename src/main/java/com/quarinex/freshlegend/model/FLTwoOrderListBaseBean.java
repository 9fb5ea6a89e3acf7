package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * One page of an order query: {"data": [...]} inside the order response's data.
 */
public class FLTwoOrderListBaseBean<T> implements FLProguardBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
