/*
 * Drives the CMS-data home page. loadStoreInfo fetches the page with getHomeCmsList and gives the
 * view a parsed CmsData plus a background colour. loadNearestStore queries stores near a
 * coordinate and reports the first one or null. getInHomeUICms fetches the home config, caches the
 * raw text with SpUtil and forwards its title. One OrderApi carries every request, and detachView
 * cancels it after the base detach. Each callback returns early once the view is detached, so late
 * responses are dropped.
 */
package com.quarinex.freshlegend.home.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.home.fragment.HomeCmsDataContract;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.home.model.CmsResponse;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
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
 * 店头到家模板化<br>
 *
 */

public class HomeCmsDataPresenter extends BasePresenter<HomeCmsDataContract.HomeCmsDataView> implements HomeCmsDataContract.HomeCmsDataPresenterContract {
    private OrderApi api = new OrderApi();

    @Override
    public void loadStoreInfo(String site) {
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(json)) {
                    // Null or empty text reaches the view as onError. hideLoadingProgress is not
                    // called from this presenter in that case.
                    onFail(new KidException());
                    return;
                }
                getView().hideLoadingProgress();
                CmsData cmsData = CmsDataParser2.parse(json);
                // This fallback is kept when the parsed data, its page info or its background is
                // null. It is also passed to convertColor as the second argument.
                String bgColor = "#f7f7f7";
                if (cmsData != null && cmsData.getPageInfoEntity() != null && cmsData.getPageInfoEntity().getBackground() != null) {
                    bgColor = cmsData.getPageInfoEntity().getBackground().getColor();
                }
                getView().setBackgroundColor(CmsUtil.convertColor(bgColor, "#f7f7f7"));
                // The view receives whatever parse returned, including null, because the checks
                // above guard only the colour lookup.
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

        // These are the same parameters as HomeTemplatePresenter.loadStoreInfo: v "5" through
        // getHomeCmsList.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deptCode", site);
        params.put("v", "5");
        params.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
        api.getHomeCmsList(params, callback);
    }



    @Override
    public void start() {

    }

    @Override
    public void loadNearestStore(String lat,String lng) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("lat",lat);
        params.put("lng", lng);
        // getView() is read when the request is made, not when the response arrives.
        api.queryBunkerList(params,new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreInfo>>(getView()) {
            @Override
            public void onSuccess(FLStoreListBaseBean<FLStoreInfo> body, boolean isEmptyData) {
                if (!isViewAttached()) {
                    return;
                }
                if(body != null){
                    // Only the first store of a successful, non-empty list is used. An
                    // unsuccessful body, a null or empty list, or a null body all give
                    // setQzcInfo(null), so an attached view hears back in each case.
                    if(body.isSuccess() && body.getData()!=null && body.getData().size()>0){
                        getView().setQzcInfo(body.getData().get(0));
                    }else{
                        getView().setQzcInfo(null);
                    }
                }else{
                    getView().setQzcInfo(null);
                }
            }
            @Override
            public void onFail(KidException e) {
                // The base handling runs before the attach check, so it runs even after detach. An
                // attached view then gets null, as it does for an empty list.
                super.onFail(e);
                if (!isViewAttached()) {
                    return;
                }
                getView().setQzcInfo(null);
            }

            // This empty override means the base onStart is not run for this request.
            @Override
            public void onStart() {

            }
        });

    }

    @Override
    public void getInHomeUICms() {
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String cms) {
                if (!isViewAttached()) {
                    return;
                }
                if(cms != null) {
                    try {
                        // The raw text is saved before parsing, so it is cached even when parsing
                        // fails or no title is found.
                        SpUtil.putString("key_kwhome_cms", cms);
                        CmsResponse responseColor = null;
                        try {
                            // A parse error leaves responseColor null, and the title step is then
                            // skipped.
                            responseColor = JSONObject.parseObject(cms, CmsResponse.class);
                        }catch (Exception ex){}
                        if (null != responseColor){
                            if (null!=responseColor.getData() && null!=responseColor.getData().getInterfaceConfig() && null!=responseColor.getData().getInterfaceConfig().getTitle())
                            {
                                // This runs only when data, interface config and title are all
                                // present. Otherwise the view gets no call.
                                getView().setInHomeUICms(responseColor.getData().getInterfaceConfig().getTitle());
                            }
                        }
                    }catch (Exception ex){

                    }


                }

            }

            // Failures are ignored: the view gets no call and nothing is cached.
            @Override
            public void onFail(KidException e) {

            }

        };

        api.getHomeConfig(callback);
    }

    @Override
    public void detachView() {
        super.detachView();
        api.cancel();
    }

}
