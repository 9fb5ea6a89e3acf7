package com.quarinex.kidsoder.ui.order.model;

import java.util.List;

/**
 * One page of an order list: {"data": [...]}.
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
