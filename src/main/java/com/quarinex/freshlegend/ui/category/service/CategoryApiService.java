/*
 * Builds the query parameters for the two category navigation requests and passes them, with the
 * typed callback, to the inherited get call against fixed server URLs; no state is kept between
 * calls.
 */
package com.quarinex.freshlegend.ui.category.service;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.category.model.NavMainBean;
import com.quarinex.freshlegend.ui.category.model.NavNodeBean;

import java.util.HashMap;
import java.util.Map;

public class CategoryApiService extends FLApiService {

    public void topSearchNavList(String mapid, IKWApiClient.Callback<NavMainBean> callBack){
        Map<String, String> params = new HashMap();
        params.put("mapid",mapid);
        get(FLServerUrl.TOP_SEARCH_NAV_LIST,params,callBack);
    }

    /**
     * The numeric navId is sent as its decimal text, so 12 becomes "12"; mapid is sent unchanged.
     */
    public void detailSearchNavList(String mapid,int navId, IKWApiClient.Callback<NavNodeBean> callBack){
        Map<String, String> params = new HashMap();
        params.put("mapid",mapid);
        params.put("navid",navId+"");
        get(FLServerUrl.DETAIL_SEARCH_NAV_LIST,params,callBack);
    }
}
