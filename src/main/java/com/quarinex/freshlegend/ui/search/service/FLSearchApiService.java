/*
 * Sends the search and product promotion requests through the inherited get and post helpers. Each
 * search method that takes a request bean turns the whole bean into one JSON string with fastjson
 * and passes it as a single parameter. The hot-keyword call sends no parameters. The promotion
 * call builds a form of plain string fields from the current account and the saved store. None of
 * the methods return a value or keep state, so every result reaches the caller only through the
 * callback it passes in.
 */
package com.quarinex.freshlegend.ui.search.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.FLApiService;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.search.model.CMSHotDefaultKeyBean;
import com.quarinex.freshlegend.ui.search.model.MixedSearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.ProductPromotionResponseBean;
import com.quarinex.freshlegend.ui.search.model.SearchCompositeBean;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchDocumentResponseBean;
import com.quarinex.freshlegend.ui.search.model.SearchRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.ui.search.model.SearchShopRequestBean;
import com.quarinex.freshlegend.ui.search.model.SearchShopResponseBean;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class FLSearchApiService extends FLApiService {

    /**
     * 文档搜索列表
     *
     * @param searchRequestBean
     * @param callback
     */
    public void documentSearchList(SearchDocumentRequestBean searchRequestBean, IKWApiClient.Callback<SearchDocumentResponseBean> callback) {
        // The document search sends its JSON under the parameter name "str", while the store,
        // product and mixed searches below send theirs under "wd".
        String json = JSON.toJSONString(searchRequestBean);
        Map<String, String> map = new HashMap<>();
        map.put("str", json);
        get(FLServerUrl.URL_SEARCH_DOCUMENT_LIST, map, callback);
    }

    /**
     * 店铺搜索列表
     *
     * @param searchRequestBean
     * @param callback
     */
    public void storeSearchList(SearchShopRequestBean searchRequestBean, IKWApiClient.Callback<SearchShopResponseBean> callback) {
        String json = JSON.toJSONString(searchRequestBean);
        Map<String, String> map = new HashMap<>();
        // This follows the same pattern as the document search, but the JSON goes under "wd" to
        // the store list URL.
        map.put("wd", json);
        get(FLServerUrl.URL_SEARCH_STORE_LIST, map, callback);
    }

    /**
     * 搜索商品列表
     *
     * @param searchRequestBean
     * @param callback
     */
    public void productSearchList(SearchRequestBean searchRequestBean, IKWApiClient.Callback<SearchResponseBean> callback) {
        String json = JSON.toJSONString(searchRequestBean);
        Map<String, String> map = new HashMap<>();
        map.put("wd", json);
        get(FLServerUrl.SEARCH_PROD_LIST, map, callback);
    }

    /**
     * 搜索热词列表
     *
     * @param callback
     */
    public void hotDefaultKeyList(IKWApiClient.Callback<CMSHotDefaultKeyBean> callback) {
        get(FLServerUrl.HOT_DEFAULT_KEY, null, callback);
    }

    /**
     * 综合搜索列表
     *
     * @param searchRequestBean
     * @param callback
     */
    public void mixedSearchList(MixedSearchRequestBean searchRequestBean, IKWApiClient.Callback<SearchCompositeBean> callback) {
        String json = JSON.toJSONString(searchRequestBean);
        Map<String, String> map = new HashMap<>();
        map.put("wd", json);
        get(FLServerUrl.URL_SEARCH_MIXED, map, callback);
    }

    /**
     * 查询商品最新促销和价格接口
     *
     * @param skulist
     * @param callback
     */
    public void productPromotionList(String skulist, IKWApiClient.Callback<ProductPromotionResponseBean> callback) {
        // The account is used without a null check, so a caller must have an account available
        // before asking for promotions.
        Account account = AccountManager.getInstance().getAccount();
        String uid = account.getUid();
        String skey = account.getSkey();
        // siteid starts empty and stays empty when reading or parsing the saved "fl_store_model"
        // JSON throws, because the catch below swallows any exception from those two lines.
        String siteid = "";
        try {
            FLStoreInfo storeMode= JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"),FLStoreInfo.class);
            siteid = storeMode.getStore_code();
        } catch (Exception e) {
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("skey", skey);
        // The same store code is sent twice, as siteid and as entityid.
        map.put("siteid", siteid);
        map.put("platformid", "Android");
        map.put("skulist", skulist);
        map.put("channelid", "2");
        map.put("entityid",siteid);
        // Unlike the search calls, this request is a post of separate string fields rather than a
        // single JSON parameter.
        post(FLServerUrl.SEARCH_PROD_PROMOTION_LIST, map, callback);
    }

}
