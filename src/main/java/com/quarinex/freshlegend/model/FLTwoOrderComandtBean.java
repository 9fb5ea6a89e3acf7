/*
 * Order response bean that adds a dealcode field of caller-chosen type T to what FLOrderBaseBean
 * holds, so it fits FLOrderCommonRespCallBack's bound.
 */
package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLOrderBaseBean;

public class FLTwoOrderComandtBean<T> extends FLOrderBaseBean {
    private T dealcode;

    public T getDealcode() {
        return dealcode;
    }

    public void setDealcode(T dealcode) {
        this.dealcode = dealcode;
    }
}
