/*
 * Mutable holder for a response envelope with errno and errmsg beside a data object, which wraps
 * one CouponBatchInfoBean holding the coupon batch's fields. Reading coupon details takes the
 * chain getData, then getCouponBatchInfo, then a field getter, and each link is null until its
 * setter runs, so every step needs a null check. All accessors copy values in and out without
 * conversion.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

public class CouponBean implements KidProguardBean{

    private DataBean data;
    private String errmsg;
    /**
     * errno is a string, so a success check compares text rather than numbers; nothing here
     * interprets it or errmsg.
     */
    private String errno;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    /**
     * Static nested, so it can be created without an outer CouponBean instance; it only carries
     * the couponBatchInfo reference.
     */
    public static class DataBean implements KidProguardBean{

        private CouponBatchInfoBean couponBatchInfo;

        public CouponBatchInfoBean getCouponBatchInfo() {
            return couponBatchInfo;
        }

        public void setCouponBatchInfo(CouponBatchInfoBean couponBatchInfo) {
            this.couponBatchInfo = couponBatchInfo;
        }

        /**
         * Static nested holder of the coupon batch fields, reached only through DataBean in this
         * file. Field names keep their underscore spellings as they stand, and the accessors
         * follow them, as in getC_amt and getS_amt.
         */
        public static class CouponBatchInfoBean implements KidProguardBean{

            private String icon_url;
            private String a_url;
            /**
             * c_amt, s_amt and packageTotal are strings, so any amount arithmetic requires parsing
             * by the caller; no getter here divides by 100 as some other beans in this package do.
             */
            private String c_amt;
            private String c_desc;
            private String c_name;
            private String c_source;
            private String c_type;
            private String c_usetime;
            /**
             * global and state are ints that read as 0 until set, so an unset value cannot be told
             * apart from an explicit 0.
             */
            private int global;
            private String packageTotal;
            private String s_amt;
            private int state;
            private String storeDesc;
            private String storeRange;

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getA_url() {
                return a_url;
            }

            public void setA_url(String a_url) {
                this.a_url = a_url;
            }

            public String getC_amt() {
                return c_amt;
            }

            public void setC_amt(String c_amt) {
                this.c_amt = c_amt;
            }

            public String getC_desc() {
                return c_desc;
            }

            public void setC_desc(String c_desc) {
                this.c_desc = c_desc;
            }

            public String getC_name() {
                return c_name;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }

            public String getC_source() {
                return c_source;
            }

            public void setC_source(String c_source) {
                this.c_source = c_source;
            }

            public String getC_type() {
                return c_type;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public String getC_usetime() {
                return c_usetime;
            }

            public void setC_usetime(String c_usetime) {
                this.c_usetime = c_usetime;
            }

            public int getGlobal() {
                return global;
            }

            public void setGlobal(int global) {
                this.global = global;
            }

            public String getPackageTotal() {
                return packageTotal;
            }

            public void setPackageTotal(String packageTotal) {
                this.packageTotal = packageTotal;
            }

            public String getS_amt() {
                return s_amt;
            }

            public void setS_amt(String s_amt) {
                this.s_amt = s_amt;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getStoreDesc() {
                return storeDesc;
            }

            public void setStoreDesc(String storeDesc) {
                this.storeDesc = storeDesc;
            }

            public String getStoreRange() {
                return storeRange;
            }

            public void setStoreRange(String storeRange) {
                this.storeRange = storeRange;
            }
        }
    }
}
