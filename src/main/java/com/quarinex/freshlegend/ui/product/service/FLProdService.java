/*
 * Sends a product-details request: prodDetails passes the caller's parameter map and callback
 * unchanged to the inherited get call at FLServerUrl.URL_PROD_DETAILS.
 */
package com.quarinex.freshlegend.ui.product.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class FLProdService extends FLApiService {

    public void prodDetails(Map<String, String> map,IKWApiClient.Callback callback){
         get(FLServerUrl.URL_PROD_DETAILS,map,callback);
    }
}
