package com.quarinex.freshlegend.model;

import com.quarinex.freshlegend.model.base.FLWalletBaseBean;

import java.util.List;

/**
 * A wallet response whose data is a list of T: {"code":"1","msg":"","data":[...]}.
 */
public class FLWalletListBaseBean<T> extends FLWalletBaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
