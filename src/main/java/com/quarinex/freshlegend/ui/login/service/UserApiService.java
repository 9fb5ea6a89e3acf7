/*
 * Wraps the account and login endpoints as thin methods that each POST the caller's parameter map
 * to one fixed server URL through the inherited post, handing the callback through unchanged. No
 * state is kept here, so calls can come in any order, and building the parameters and handling the
 * reply are left to the caller.
 */
package com.quarinex.freshlegend.ui.login.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class UserApiService extends FLApiService {

    /**
     * Password login; the map goes out as given, so the field names must be the ones this endpoint
     * reads.
     */
    public void loginWithPassword(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_LOGIN, param, callback);
    }

    /**
     * Login by a sent verification code, the counterpart of getVeriCode and validCode below.
     */
    public void loginWithCode(Map<String, String> param, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_LOGIN_WITH_CODE, param, callback);
    }

    /**
     * WeChat login; registerWx covers the WeChat registration path on its own URL.
     */
    public void loginWX(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_LOGIN_WX, params, callback);
    }

    //重置密码
    public void reset(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_RESET_PASSWORD, params, callback);
    }

    //微信注册
    public void registerWx(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_REGISTER_WX, params, callback);
    }

    //获取用户信息
    public void getUserInfo(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_GET_USER_INFO, params, callback);
    }

    //判断登陆是否需要图形验证码
    public void needPicVerify4Login(Map<String, String> params, IKWApiClient.Callback callback) {
        // Same question as needPicVerify but asked of the login URL, so the two can answer
        // differently.
        post(FLServerUrl.URL_NEED_PIC_VALID_CODE_FOR_LOGIN, params, callback);
    }

    //判断是否需要图形验证码
    public void needPicVerify(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_NEED_PIC_VALID_CODE, params, callback);
    }

    //获取图形验证码
    public void picVerify(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_PIC_VALID_CODE, params, callback);
    }

    //发送验证码
    public void getVeriCode(Map<String, String> params, IKWApiClient.Callback callback) {
        // Requests that a verification code be sent; validCode checks one the user typed.
        post(FLServerUrl.URL_VALID_CODE, params, callback);
    }

    //校验验证码
    public void validCode(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_VALID_CODE_CHECK, params, callback);
    }

    //登出
    public void logout(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_LOGOUT, params, callback);
    }

    //保存用户信息
    public void saveUserInfo(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_SAVE_USER_INFO, params, callback);
    }
}
