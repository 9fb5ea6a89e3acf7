package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLWalletBaseBean;

/**
 * A wallet response whose data is typed by T.
 */
public class FLWalletObjectBaseBean<T> extends FLWalletBaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Code "8001": the session is no longer valid and the user must log in again.
     */
    public boolean isReLogin() {
        return "8001".equals(getCode());
    }
}
