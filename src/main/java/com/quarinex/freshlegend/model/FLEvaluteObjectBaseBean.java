package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLEvaluteBaseBean;

/**
 * An evaluation response whose data is typed by T.
 */
public class FLEvaluteObjectBaseBean<T> extends FLEvaluteBaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
