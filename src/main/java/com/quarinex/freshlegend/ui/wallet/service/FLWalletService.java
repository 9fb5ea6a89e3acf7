package com.quarinex.freshlegend.ui.wallet.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

/**
 * Every wallet call is a POST through FLApiService. The caller's map is passed straight to post
 * and the result goes to callback. Nothing here checks the map, so required keys are the caller's
 * responsibility.
 */
public class FLWalletService extends FLApiService {

    /**
     * 获取用户信息
     * @param param
     * @param callback
     */
    public void getUserInfo(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_WALLET_USER_INFO, param, callback);
    }


    /**
     * 设置钱包密码
     * @param param
     * @param callback
     */
    public void setPassword(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_WALLET_SETTING_PASSWORD, param, callback);
    }


    /**
     * 获取钱包初始化数据
     * @param param
     * @param callback
     */
    public void walletInit(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_WALLET_WALLET_INIT, param, callback);
    }


    /**
     * 获取红包列表
     * @param param
     * @param callback
     */
    public void queryBonusers(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_WALLET_RED_PECKET, param, callback);
    }


    /**
     * 获取交易记录
     * @param param
     * @param callback
     */
    public void queryWalletTransaction(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_WALLET_TRANSACTION_RECORD, param, callback);
    }


    /**
     * 获取交易记录详情V1
     * @param param
     * @param callback
     */
    public void queryTransactionDetailV1(Map<String, String> param, IKWApiClient.Callback callback) {
        // This one uses URL_TRANSACTION_INFO rather than a URL_WALLET_ constant, so a change to
        // the wallet URLs does not move it.
        post(FLServerUrl.URL_TRANSACTION_INFO, param, callback);
    }


    /**
     * 查询钱包余额
     * @param param
     * @param callback
     */
    public void queryWalletBalance(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_WALLET_BALANCE, param, callback);
    }


    /**
     * 活动金额
     * @param param
     * @param callback
     */
    public void getRechargeActivity(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_WALLET_ACTIVE_RECHARGE, param, callback);
    }


    /**
     * 充值
     * @param param
     * @param callback
     */
    public void addRecharge(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_ADD_RECHARGE, param, callback);
    }

}
