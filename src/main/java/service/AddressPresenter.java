/*
 * Thin wrappers over DefaultApiClient for the address screens: each method sends the caller's
 * parameter map and callback to one fixed ApiUrls endpoint and returns at once, and the answer
 * comes through the callback.
 */
package service;

import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

import app.core.DefaultApiClient;

/**
 * Receive-address requests of the address screens (recvaddrsvc/*: list, detail, add, modify, delete,
 * default), the communities near a point (getDists.do) and the stores serving a point
 * (queryStoreListByAddr.do). The maps go out as given.
 */
public class AddressPresenter extends DefaultApiClient {

    public void getAddressList(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.RECEIVE_ADDRESS_LIST_URL, params, callback);
    }

    public void getAddressDetail(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.GET_RECEIVE_ADDRESS_URL, params, callback);
    }

    /**
     * Whatever fields the address needs must already be in params; nothing is added or checked
     * here.
     */
    public void addAddress(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.ADD_RECEIVE_ADDRESS_URL, params, callback);
    }

    public void updateAddress(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.MODIFY_RECEIVE_ADDRESS_URL, params, callback);
    }

    public void deleteAddress(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        post(ApiUrls.DELETE_RECEIVE_ADDRESS_URL, params, callback);
    }

    public void setDefaultAddress(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        // Only the URL differs from updateAddress; which address becomes the default is up to
        // params.
        post(ApiUrls.MODIFY_DEFAULT_RECEIVE_ADDRESS_URL, params, callback);
    }

    /**
     * The two area lookups go out as GET, while the address reads and changes above go out as
     * POST.
     */
    public void queryDists(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.DISTS_URL, params, callback);
    }

    public void getNearStores(Map<String, String> params, NetCallbacks.RequestCallback callback) {
        get(ApiUrls.STORE_LIST_BY_ADDR_URL, params, callback);
    }
}
