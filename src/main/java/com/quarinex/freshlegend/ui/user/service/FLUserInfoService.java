/*
 * Wraps the user-info and real-name authentication endpoints. Each method posts the caller's
 * parameter map to one fixed server URL through the inherited post and leaves parsing and result
 * delivery to the supplied callback. Callers such as AuthPresenter build the map, including uid
 * and skey, before calling.
 */
package com.quarinex.freshlegend.ui.user.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

/**
 * Holds no state of its own, so one instance can serve repeated requests.
 */
public class FLUserInfoService extends FLApiService {

    // 获取用户详细信息
    public void getUserInfo(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_GET_USER_INFO, params, callback);
    }

    // 用户信息保存
    public void saveUserInfo(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_SAVE_USER_INFO, params, callback);
    }

    //实名认证提交
    public void addAuth(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_AUTH_ADD_REALNAME, params, callback);
    }

    //实名认证修改
    public void updateAuth(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_AUTH_UPDATE_REALNAME, params, callback);
    }

    //实名认证信息
    public void getAuthInfo(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_AUTH_INFO_REALNAME, params, callback);
    }

    //实名认证删除
    public void delAuth(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_AUTH_DEL_REALNAME, params, callback);
    }

}
