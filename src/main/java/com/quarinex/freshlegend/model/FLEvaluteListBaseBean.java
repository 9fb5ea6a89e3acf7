package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLEvaluteBaseBean;

import java.util.List;

/**
 * An evaluation response whose data is a list of T.
 */
public class FLEvaluteListBaseBean<T> extends FLEvaluteBaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
