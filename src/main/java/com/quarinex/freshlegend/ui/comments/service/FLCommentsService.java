/*
 * Wraps the API base class and picks one of two evaluation-list endpoints by type before issuing a
 * GET with the given parameters and callback.
 */
package com.quarinex.freshlegend.ui.comments.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;

import java.util.Map;

public class FLCommentsService extends FLApiService {
    public void getShopownerEvalutes(int type,Map<String, String> params, IKWApiClient.Callback callback) {
        // Type 0 fetches goods evaluations and type 1 shop-owner evaluations; any other type sends
        // no request, so the callback is never invoked.
        if(type==0) {
            get(FLServerUrl.URL_GET_SHOPGOODS_EVALUTES, params, callback);
        }else if(type==1){
            get(FLServerUrl.URL_GET_SHOPOWNER_EVALUTES, params, callback);
        }
    }
}
