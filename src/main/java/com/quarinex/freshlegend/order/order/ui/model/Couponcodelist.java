/*
 * Holds two lists of coupon code strings referenced from BlockListBean; each list is stored and
 * returned by reference and reads null until set.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class Couponcodelist implements FLProguardBean {
    private List<String> acouponcode;
    private List<String> unacouponcode;

    public List<String> getAcouponcode() {
        return acouponcode;
    }

    public void setAcouponcode(List<String> acouponcode) {
        this.acouponcode = acouponcode;
    }

    public List<String> getUnacouponcode() {
        return unacouponcode;
    }

    public void setUnacouponcode(List<String> unacouponcode) {
        this.unacouponcode = unacouponcode;
    }
}
