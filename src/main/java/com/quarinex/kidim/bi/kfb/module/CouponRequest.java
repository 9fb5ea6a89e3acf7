/*
 * Carries two request values: start reads 0 and couponType reads null until set, so an unset
 * request carries a start of 0.
 */
package com.quarinex.kidim.bi.kfb.module;

/**
 * Coupon list request (queryCouponRequestVo).
 */
public class CouponRequest {

    private int start;
    private String couponType;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
}
