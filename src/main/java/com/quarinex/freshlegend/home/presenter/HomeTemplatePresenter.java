/*
 * Loads the store home page as a CmsModel list from getHomeCmsList. It also finds the nearest
 * store for a coordinate and fetches the home config, whose title it forwards to the view after
 * caching the raw text under key_kwhome_cms. The page request sends deptCode, v "5" and the
 * platform number. A non-empty response hides the loading progress, may set a background colour,
 * and passes the parsed list to the view. One OrderApi serves every request, detachView cancels
 * it, and each callback ignores responses once the view is detached.
 */
package com.quarinex.freshlegend.home.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.home.fragment.HomeStoreContract;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.template.CmsModelParser;
import com.quarinex.freshlegend.ui.home.model.CmsResponse;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.ConfigManager;
import mvp.BasePresenter;
import api.order.OrderApi;

public class HomeTemplatePresenter extends BasePresenter<HomeStoreContract.HomeStoreView> implements HomeStoreContract.HomeStorePresenter {
    /**
     * This is shared by all three requests, so the single cancel in detachView stops whichever are
     * still pending.
     */
    private OrderApi api = new OrderApi();
    @Override
    public void loadStoreInfo(String site) {
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String cms) {
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(cms)) {
                    // An empty or null response is routed to onFail, so the view sees the same
                    // onError as for a network failure.
                    onFail(new KidException());
                    return;
                }
                getView().hideLoadingProgress();
                String bgColor = CmsModelParser.parseBgColor(cms);

                if (!TextUtils.isEmpty(bgColor)) {
                    // An unrecognised colour string makes parseColor throw. It is swallowed, and
                    // the list below is still shown.
                    try {
                        getView().setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception ex) {
                    }
                }
                ArrayList<CmsModel> cmsData = CmsModelParser.parseModels(cms);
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

        // deptCode carries the site argument, and the platform number is read from ConfigManager
        // on each call.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deptCode", site);
        params.put("v", "5");
        params.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
        api.getHomeCmsList(params, callback);
    }



    @Override
    public void start() {

    }
    //获取当前位置的门店
    @Override
    public void loadNearestStore(String lat,String lng) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("lat",lat);
        params.put("lng", lng);
        // The view is passed to the callback when the request starts, before any response.
        api.queryBunkerList(params,new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreInfo>>(getView()) {
            @Override
            public void onSuccess(FLStoreListBaseBean<FLStoreInfo> body, boolean isEmptyData) {
                if (!isViewAttached()) {
                    return;
                }
                if(body != null){
                    // The first store of a successful, non-empty list goes to the view. Every
                    // other outcome sends null.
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
                // The base failure handling runs even if the view has already been detached.
                super.onFail(e);
                if (!isViewAttached()) {
                    return;
                }
                getView().setQzcInfo(null);
            }

            // This empty override skips the base onStart for this request.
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
                        // The text is cached before it is parsed, so even unparseable text is
                        // stored.
                        SpUtil.putString("key_kwhome_cms", cms);
                        CmsResponse responseColor = null;
                        try {
                            // Parse errors are swallowed, leaving responseColor null.
                            responseColor = JSONObject.parseObject(cms, CmsResponse.class);
                        }catch (Exception ex){}
                        if (null != responseColor){
                            if (null!=responseColor.getData() && null!=responseColor.getData().getInterfaceConfig() && null!=responseColor.getData().getInterfaceConfig().getTitle())
                            {
                                // The title is forwarded only when every level down to it is
                                // non-null.
                                getView().setInHomeUICms(responseColor.getData().getInterfaceConfig().getTitle());
                            }
                        }
                    }catch (Exception ex){

                    }


                }

            }

            // A failed config request leaves both the view and the cache untouched.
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
