/*
 * Adds one data entity to RespModel; that entity's only field is a coupon-availability int.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.RespModel;

import base.Model;

/**
 * @desc : 查询app收银台界面展示所需的订单信息
 */
public class CashierOrderDetailRespModel extends RespModel implements Model {

    private OrderDetailEntity data;

    public OrderDetailEntity getData() {
        return data;
    }

    public void setData(OrderDetailEntity data) {
        this.data = data;
    }

    /**
     * Only the value 1 counts: null data, 0 or any other number such as 2 gives false.
     */
    public boolean hasCoupon(){
        return data != null && 1 == data.getCouponsavailable() ? true : false;
    }

    public static class OrderDetailEntity implements Model {

        /**
         * couponsavailable : 1：代表有券；0：代表无券
         */

        private int couponsavailable;


        public OrderDetailEntity() {
        }


        /**
         * Reads 0 when the value was never set.
         */
        public int getCouponsavailable() {
            return couponsavailable;
        }

        public void setCouponsavailable(int couponsavailable) {
            this.couponsavailable = couponsavailable;
        }

    }
}
