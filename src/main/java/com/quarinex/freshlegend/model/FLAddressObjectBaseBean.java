package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLAddressBaseBean;

/**
 * An address response whose data is typed by T.
 */
public class FLAddressObjectBaseBean<T> extends FLAddressBaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
