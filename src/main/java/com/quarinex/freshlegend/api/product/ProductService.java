/*
 * Declares a service contract extending BaseService: initService plus two lookups keyed by prid
 * that hand their results to a RequestCallback, one as a String and one as ProductDetails.
 */
package com.quarinex.freshlegend.api.product;

import com.quarinex.component.function.net.NetCallbacks;

import service.BaseService;

public interface ProductService extends BaseService {
    public void initService();

    public void queryProductText(String prid, NetCallbacks.RequestCallback<String> callback);

    public void getProductDetails(String channelid, String prid, String skey, String secretVerifyCodeRequest, String referr, String uid, NetCallbacks.RequestCallback<ProductDetails> callback);
}
