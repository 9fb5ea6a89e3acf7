/*
 * Loads the in-store page with a caller-chosen version. loadStoreCmsPage requests the CMS data
 * with v set to that version, then shows the parsed CmsData and a background colour. loadStoreCms
 * picks the config request by version, caches the raw text under key_reachstore_cms and forwards
 * the title through setInStoreUICms. One OrderApi carries both requests and detachView cancels it.
 * Each callback returns early once the view is detached.
 */
package com.quarinex.freshlegend.home.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.home.fragment.InStoreCmsDataContract;
import com.quarinex.freshlegend.home.fragment.StoreContract;
import com.quarinex.freshlegend.ui.home.model.CmsResponse;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.template.CmsData;
import com.quarinex.template.CmsDataParser2;
import com.quarinex.template.CmsUtil;

import java.util.HashMap;
import java.util.Map;

import app.config.ConfigManager;
import mvp.BasePresenter;
import api.order.OrderApi;

/**
 * 按版本加载到店模板
 *
 */

public class VersionedStorePresenter extends BasePresenter<InStoreCmsDataContract.InStoreCmsDataView> implements StoreContract.Presenter {
    private OrderApi api = new OrderApi();
    /**
     * 到店页：参数 v 取 version
     * @param site 门店编码 deptCode
     * @param version 接口版本
     */
    @Override
    public void loadStoreCmsPage(String site,int version) {
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(json)) {
                    // Null or empty text is sent to onFail, so the view gets onError instead of a
                    // page.
                    onFail(new KidException());
                    return;
                }
                getView().hideLoadingProgress();

                CmsData cmsData = CmsDataParser2.parse(json);
                // This fallback stays when the data, page info or background is missing, and is
                // also given to convertColor as its second argument.
                String bgColor = "#f7f7f7" ;
                if (cmsData!=null && cmsData.getPageInfoEntity()!= null && cmsData.getPageInfoEntity().getBackground()!=null){
                    bgColor = cmsData.getPageInfoEntity().getBackground().getColor();
                }

                getView().setBackgroundColor(CmsUtil.convertColor(bgColor,"#f7f7f7"));
                // The view gets the parse result as it is, even when it is null.
                getView().setCmsModel(cmsData);
            }

            @Override
            public void onFail(KidException e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onError(e);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("deptCode", site);
        // The int is turned into text by concatenation; for example, 4 becomes "4".
        params.put("v", "" + version);
        params.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
        // The page always goes through getInStoreCmsList, whatever the version.
        api.getInStoreCmsList(params, callback);
    }

    @Override
    public void loadStoreCms(int version) {

        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String cms) {
                if (!isViewAttached()) {
                    return;
                }
                if(cms != null) {
                    try {
                        // The cache key is key_reachstore_cms for every version, including 5,
                        // where the text comes from getHomeConfig.
                        SpUtil.putString("key_reachstore_cms", cms);
                        CmsResponse responseColor = null;
                        try {
                            // Parse errors are swallowed, leaving responseColor null so no title
                            // is sent.
                            responseColor = JSONObject.parseObject(cms, CmsResponse.class);
                        }catch (Exception ex){}
                        if (null != responseColor){
                            if (null!=responseColor.getData() && null!=responseColor.getData().getInterfaceConfig() && null!=responseColor.getData().getInterfaceConfig().getTitle())
                            {
                                // The title is sent only when data, interface config and title are
                                // all non-null.
                                getView().setInStoreUICms(responseColor.getData().getInterfaceConfig().getTitle());
                            }
                        }
                    }catch (Exception ex){

                    }

                }
            }

            // A failed config request is ignored: nothing is cached and the view gets no call.
            @Override
            public void onFail(KidException e) {

            }

        };

        // Version 5 uses the home title request getHomeConfig. Any other value, including 4,
        // uses getReachStoreConfig, as ReachStorePresenter does.
        if (version==5){
            api.getHomeConfig(callback);
        }else {
            api.getReachStoreConfig(callback);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        super.detachView();
        api.cancel();
    }
}
