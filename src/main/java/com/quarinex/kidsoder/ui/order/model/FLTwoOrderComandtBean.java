package com.quarinex.kidsoder.ui.order.model;

/**
 * Answer of an order command (sign, delete, cancel, recover): the envelope plus "dealcode".
 */
public class FLTwoOrderComandtBean<T> extends FLOrderBaseBean {
    private T dealcode;

    public T getDealcode() {
        return dealcode;
    }

    public void setDealcode(T dealcode) {
        this.dealcode = dealcode;
    }
}
