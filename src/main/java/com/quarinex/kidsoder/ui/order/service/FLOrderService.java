/*
 * Wraps each order operation (list, detail, delete, sign-for, permanent delete, cancel, recover,
 * service phone) as one call to the inherited FLApiService, reading the endpoint address from the
 * OrderHelper singleton at call time. Every order operation is a POST with the caller's map, and
 * the phone lookup is a GET with a null map. Both go through the overrides that add the common
 * client, device and signature fields, and results come back only through the given callback.
 */
package com.quarinex.kidsoder.ui.order.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.kidsoder.OrderHelper;

import java.util.Map;

public class FLOrderService extends FLApiService {
    public FLOrderService() {
    }

    /**
     * 获取订单列表
     * @param params
     * @param callback
     */
    public void appQueryList(Map<String, String> params, IKWApiClient.Callback callback) {
        // The address is read again on each call, so a change in OrderHelper's configuration
        // applies from the next request on. params may be null, in which case only the common
        // fields are sent.
        post(OrderHelper.getInstance().getOrderListUrl(), params, callback);
    }

    /**
     * 获取订单详情
     * @param params
     * @param callback
     */
    public void appQueryDetail(Map<String, String> params, IKWApiClient.Callback callback) {
        post(OrderHelper.getInstance().getOrderDetailsUrl(), params, callback);
    }

    /**
     * 删除订单
     * @param params
     * @param callback
     */
    public void deleteOrder(Map<String, String> params, IKWApiClient.Callback callback) {
        post(OrderHelper.getInstance().getOrderDeleteUrl(), params, callback);
    }

    /**
     * 订单签收
     * @param params
     * @param callback
     */
    public void signOrder(Map<String, String> params, IKWApiClient.Callback callback) {
        post(OrderHelper.getInstance().getOrderConfirmUrl(), params, callback);
    }

    /**
     * 彻底删除订单
     * @param params
     * @param callback
     */
    public void foreverDeleteOrder(Map<String, String> params, IKWApiClient.Callback callback) {
        post(OrderHelper.getInstance().getOrderDeleteForeverUrl(), params, callback);
    }

    /**
     * 取消订单
     * @param params
     * @param callback
     */
    public void cancleOrder(Map<String, String> params, IKWApiClient.Callback callback) {
        post(OrderHelper.getInstance().getOrderCancelUrl(), params, callback);
    }

    /**
     * 恢复订单
     * @param params
     * @param callback
     */
    public void recoverOrder(Map<String, String> params, IKWApiClient.Callback callback) {
        post(OrderHelper.getInstance().getOrderRecoverUrl(), params, callback);
    }

    /**
     * 获取服务电话
     * @param callback
     */
    public void getPhone(IKWApiClient.Callback callback) {
        get(OrderHelper.getInstance().getOrderServicePhoneUrl(), null, callback);
    }
}
