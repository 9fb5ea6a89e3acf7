package com.quarinex.kidsoder.ui.order.model;

/**
 * Order envelope whose "data" is typed by T.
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
