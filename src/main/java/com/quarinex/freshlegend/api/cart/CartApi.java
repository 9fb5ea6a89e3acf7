/*
 * Declares the cart operations, each answering asynchronously through a typed callback: an Integer
 * count, a Boolean for add, decrement and removal, and a CartOrderInfo summary. Items are
 * addressed by store id plus sku id or serialid.
 */
package com.quarinex.freshlegend.api.cart;

import com.quarinex.component.function.net.NetCallbacks;

import java.util.List;

import api.BaseApi;

public interface CartApi extends BaseApi {

    /**
     * 请求获取购物车商品数量
     */
    void getCartCount(NetCallbacks.RequestCallback<Integer> callback);

    /**
     * 请求商品加入购物车
     */
    void addToCart(String storeId, long skuid, long activitytype, int activityid, int num,
                   NetCallbacks.RequestCallback<Boolean> callback);

    /**
     * 请求商品加入购物车，带散装条码（serialid）
     */
    void addToCartWithSerialId(String storeId, long skuid, long activitytype, int activityid, int num, String serialid,
                               NetCallbacks.RequestCallback<Boolean> callback);

    /**
     * 请求购物车商品数量减一
     *
     * @param serialid - 商品的serialid
     */
    void updateCartItem(String storeId, String serialid, NetCallbacks.RequestCallback<Boolean> callback);

    /**
     * 请求删除当前商品
     *
     * @param idList - 选中的商品的serialid列表
     */
    void removeCartItems(String storeId, List<String> idList, NetCallbacks.RequestCallback<Boolean> callback);

    /**
     * 获取购物车列表实况
     */
    void getCartSummary(NetCallbacks.RequestCallback<CartOrderInfo> callback);

    /**
     * Unlike the other operations it takes no callback, so its outcome is not reported through
     * this interface.
     */
    void refreshCart();


}
