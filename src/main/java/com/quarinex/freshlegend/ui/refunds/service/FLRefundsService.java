/*
 * Wraps four refund endpoints on top of FLApiService: listing, checking eligibility, fetching
 * details and creating. Each method hands the given params map and callback straight to the
 * inherited call, and results come back only through the callback.
 */
package com.quarinex.freshlegend.ui.refunds.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class FLRefundsService extends FLApiService {


    /***
     * 获取售后列表
     */
    public void getRefundsList(Map<String, String> params, IKWApiClient.Callback callback) {

        get(FLServerUrl.URL_GET_REFUNDS_LIST, params, callback);
    }


    /***
     * 交易申请售后条件校验
     */
    public void orderRefundQuery(Map<String, String> params, IKWApiClient.Callback callback) {

        get(FLServerUrl.URL_ORDER_REFUND_QUERY, params, callback);
    }

    /**
     * 获取售后信息
     */
    public void getRefundsInfo(Map<String, String> params, IKWApiClient.Callback callback){
        get(FLServerUrl.URL_GET_REFUNDS_INFO, params, callback);
    }

    /***
     * 交易申请售后
     */
    public void createRefund(Map<String, String> params, IKWApiClient.Callback callback) {
        // Creation is the only call sent with post; the other three use get.
        post(FLServerUrl.URL_CREATE_REFUND, params, callback);
    }
}
