/*
 * Process-wide access point for the order module's configuration. getInstance() returns one shared
 * OrderHelper, init() stores an OrderConfiguration, and every other method forwards to the
 * matching getter of that configuration. init() must run before any getter, because until then the
 * stored configuration is null and each getter throws NullPointerException.
 */
package com.quarinex.kidsoder;

import android.content.Context;

/**
 * 订单辅助类
 */

public class OrderHelper {

    /**
     * Created on the first getInstance() call and reused by every later call.
     */
    private static OrderHelper orderHelper;
    private OrderConfiguration orderConfiguration;

    /**
     * Private, so instances come only from getInstance().
     */
    private OrderHelper() {

    }

    public static OrderHelper getInstance() {
        if (orderHelper == null) {
            orderHelper = new OrderHelper();
        }
        return orderHelper;
    }

    /**
     * Replaces any earlier configuration, and a later call changes what every getter returns.
     * Passing null puts the helper back into the uninitialized state.
     */
    public void init(OrderConfiguration orderConfiguration) {
        this.orderConfiguration = orderConfiguration;
    }

    public OrderConfiguration.AccountManager getAccountManager() {
        return orderConfiguration.getAccountManager();
    }

    public OrderConfiguration.UiCmsIntf getUiCmsIntf() {
        return orderConfiguration.getUiCmsIntf();
    }

    public String getLoginCmd() {
        return orderConfiguration.getLoginCmd();
    }

    public String getOrderCommentCmd() {
        return orderConfiguration.getOrderCommentCmd();
    }

    public String getCashierCmd() {
        return orderConfiguration.getCashierCmd();
    }

    public String getCustomerServiceUrl() {
        return orderConfiguration.getCustomerServiceUrl();
    }

    public Context getApplicationContext() {
        return orderConfiguration.getApplicationContext();
    }

    public String getOrderListUrl() {
        return orderConfiguration.getOrderListUrl();
    }

    public String getOrderDetailsUrl() {
        return orderConfiguration.getOrderDetailsUrl();
    }

    public String getOrderDeleteUrl() {
        return orderConfiguration.getOrderDeleteUrl();
    }

    public String getOrderConfirmUrl() {
        return orderConfiguration.getOrderConfirmUrl();
    }

    public String getOrderDeleteForeverUrl() {
        return orderConfiguration.getOrderDeleteForeverUrl();
    }

    public String getOrderCancelUrl() {
        return orderConfiguration.getOrderCancelUrl();
    }

    public String getOrderRecoverUrl() {
        return orderConfiguration.getOrderRecoverUrl();
    }

    public String getOrderServicePhoneUrl() {
        return orderConfiguration.getOrderServicePhoneUrl();
    }

    public String getOrderTabs() {
        return orderConfiguration.getOrderTabs();
    }

    public String getApplyRefundCmd() {
        return orderConfiguration.getApplyRefundCmd();
    }
}
