/*
 * Maps each receive-address operation, and the store lookup by address, onto a server URL
 * constant. It then passes the caller's parameter map and callback to the get or post helper
 * inherited from FLApiService. No state is kept between calls, so every method is a single request
 * and its result arrives only through the callback. Only the address list and the store lookup use
 * get. The rest use post, including the two that only read a single address or the default one.
 */
package com.quarinex.freshlegend.ui.address.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class FLAddressService extends FLApiService {

    /**
     * 获取用户地址列表
     */
    public void getReceiveAddressList(Map<String, String> params, IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_GET_RECEIVE_ADDRESS_LIST, params, callback);
    }

    /**
     * 添加一个收货地址
     */
    public void addReceiveAddress(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_ADD_RECEIVE_ADDRESS, params, callback);
    }

    /**
     * 删除一个收货地址
     */
    public void deleteReciveAddress(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_DELETE_RECEIVE_ADDRESS, params, callback);
    }

    /**
     * 获取收货地址详细信息
     */
    public void getReceiveAddress(Map<String, String> params, IKWApiClient.Callback callback) {
        // This read goes through post like the write operations, so its parameters go in the
        // request body rather than the query string.
        post(FLServerUrl.URL_GET_RECEIVE_ADDRESS, params, callback);
    }

    /**
     * 修改一个收货地址
     */
    public void modifyReceiveAddress(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_MODIFY_RECEIVE_ADDRESS, params, callback);
    }

    /**
     * 设置默认收货地址
     */
    public void modifyDefaultReceiveAddress(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_MODIFY_DEFAULT_RECEIVE_ADDRESS, params, callback);
    }

    /**
     * 获取默认收货地址
     */
    public void getDflReceiveAddress(Map<String, String> params, IKWApiClient.Callback callback) {
        post(FLServerUrl.URL_GET_DFL_RECEIVE_ADDRESS, params, callback);
    }

    /**
     * 根据地址查询门店列表
     */
    public void queryStoreListByAddr(Map<String, String> params, IKWApiClient.Callback callback) {
        get(FLServerUrl.URL_QUERY_STORE_LIST_BY_ADDR, params, callback);
    }

}
