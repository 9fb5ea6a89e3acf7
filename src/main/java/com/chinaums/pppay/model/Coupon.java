package com.chinaums.pppay.model;

/**
 * One coupon: value and texts shown, validity (yyyyMMddHHmmss), and the amounts of the order it applies to.
 */
public class Coupon {

    public String beginTime;
    public String couponHexNo;
    public String couponNo;
    public String couponSubtitle;
    public String couponValue;
    public String discountAmt;
    public String endTime;
    public String message;
    public String origAmt;
    public String payAmt;
    public String startTime;
    public String subtitle;
    public String title;
    public String validFrom;
    public String validTo;
    public String value;
}
