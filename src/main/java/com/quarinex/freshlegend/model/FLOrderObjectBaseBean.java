package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLOrderBaseBean;

/**
 * An order response whose data is typed by T.
 */
public class FLOrderObjectBaseBean<T> extends FLOrderBaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
