package com.chinaums.pppay.model;

/**
 * A discount one card gets on this order.
 */
public class SalesInfo {

    public String cardNum;
    public String discountAmount;
    public String promoteAmt;
}
