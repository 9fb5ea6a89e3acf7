/*
 * Shopowner response bean that carries a payload of any type T in databody, next to what
 * FLShopownerBaseBean holds. Because it extends that base, FLShopownerRespCallBack accepts it.
 */
package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLShopownerBaseBean;

public class FLShopownerObjectBaseBean<T> extends FLShopownerBaseBean {

    private T databody;

    public T getDatabody() {
        return databody;
    }

    public void setDatabody(T databody) {
        this.databody = databody;
    }
}
