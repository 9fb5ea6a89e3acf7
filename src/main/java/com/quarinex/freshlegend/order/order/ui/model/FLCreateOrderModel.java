package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * A created order: its id and the price (fen) still to pay; 0 needs no cashier.
 */
public class FLCreateOrderModel implements FLProguardBean {
    private String orderId;
    private long price;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
