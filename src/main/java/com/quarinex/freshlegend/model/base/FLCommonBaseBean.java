package com.quarinex.freshlegend.model.base;

/**
 * Common response envelope {"errno": 0, "errmsg": "...", "data": {...}}. errno 0 is success and
 * 1024 asks for a new login (see FLCommonRespCallBack).
 */
public class FLCommonBaseBean<T> extends FLAddressBaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
