/*
 * A plain holder for one pay-code payment's details, with the amount, shop, time and order number
 * all kept as strings and returned as set.
 */
package com.quarinex.freshlegend.wallet.membercard.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * The payment made with one pay code: amount in yuan, shop, time and order number.
 */
public class FLCodePayResultMode implements FLProguardBean {
    /**
     * Kept as text, exactly as received; nothing here parses or rounds it.
     */
    private String amount;
    private String shopName;
    private String paymentTime;
    private String orderNo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
