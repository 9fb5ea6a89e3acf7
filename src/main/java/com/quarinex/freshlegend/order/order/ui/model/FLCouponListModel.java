/*
 * Groups coupons into an available set and an unavailable set, and splits each set into freight,
 * godmod and normal lists of GodmodCouponsBean. The two nested holders have the same shape. The
 * only difference in behaviour is that AvailableCouponsBean.setGodmodCoupons sets couponType 1 on
 * each incoming item before storing the list. Lists are kept by reference and read null until set.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

public class FLCouponListModel implements FLProguardBean {

    private AvailableCouponsBean availableCoupons;
    private UnavailableCouponsBean unavailableCoupons;

    public AvailableCouponsBean getAvailableCoupons() {
        return availableCoupons;
    }

    public void setAvailableCoupons(AvailableCouponsBean availableCoupons) {
        this.availableCoupons = availableCoupons;
    }

    public UnavailableCouponsBean getUnavailableCoupons() {
        return unavailableCoupons;
    }

    public void setUnavailableCoupons(UnavailableCouponsBean unavailableCoupons) {
        this.unavailableCoupons = unavailableCoupons;
    }


    public static class AvailableCouponsBean implements FLProguardBean {

        private List<GodmodCouponsBean> freightCoupons;
        private List<GodmodCouponsBean> godmodCoupons;
        private List<GodmodCouponsBean> normalCoupons;

        public List<GodmodCouponsBean> getFreightCoupons() {
            return freightCoupons;
        }

        public void setFreightCoupons(List<GodmodCouponsBean> freightCoupons) {
            this.freightCoupons = freightCoupons;
        }

        public List<GodmodCouponsBean> getGodmodCoupons() {
            return godmodCoupons;
        }

        /**
         * Changes the caller's objects in place: with a list of three items, each of the three
         * gets setCouponType(1), and then that same list is stored. A null list skips the loop and
         * stores null, and an empty list is stored empty. Every element must be non-null because
         * each one is dereferenced. Items added later through the list returned by
         * getGodmodCoupons are not given the type, because the loop runs only here.
         */
        public void setGodmodCoupons(List<GodmodCouponsBean> godmodCoupons) {
            if (godmodCoupons != null) {
                for (GodmodCouponsBean item : godmodCoupons) {
                    //把神级券的类型设置为1
                    item.setCouponType(1);
                }
            }
            this.godmodCoupons = godmodCoupons;
        }

        public List<GodmodCouponsBean> getNormalCoupons() {
            return normalCoupons;
        }

        public void setNormalCoupons(List<GodmodCouponsBean> normalCoupons) {
            this.normalCoupons = normalCoupons;
        }
    }

    public static class UnavailableCouponsBean implements FLProguardBean {

        private List<GodmodCouponsBean> freightCoupons;
        private List<GodmodCouponsBean> godmodCoupons;
        private List<GodmodCouponsBean> normalCoupons;

        public List<GodmodCouponsBean> getFreightCoupons() {
            return freightCoupons;
        }

        public void setFreightCoupons(List<GodmodCouponsBean> freightCoupons) {
            this.freightCoupons = freightCoupons;
        }

        public List<GodmodCouponsBean> getGodmodCoupons() {
            return godmodCoupons;
        }

        /**
         * Sets no type here, so unavailable godmod items keep whatever couponType they arrived
         * with.
         */
        public void setGodmodCoupons(List<GodmodCouponsBean> godmodCoupons) {
            this.godmodCoupons = godmodCoupons;
        }

        public List<GodmodCouponsBean> getNormalCoupons() {
            return normalCoupons;
        }

        public void setNormalCoupons(List<GodmodCouponsBean> normalCoupons) {
            this.normalCoupons = normalCoupons;
        }
    }

}
