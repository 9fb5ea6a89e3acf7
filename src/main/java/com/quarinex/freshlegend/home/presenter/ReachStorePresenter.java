/*
 * Loads the in-store page. loadStoreInfo requests the CMS list with getInStoreCmsList and shows
 * the parsed CmsModel list with an optional background colour. getInStoreUICms fetches the
 * reach-store config, caches the raw text under key_reachstore_cms and forwards its title to the
 * view. Both requests go through one OrderApi that detachView cancels. Each callback returns early
 * once the view is detached.
 */
package com.quarinex.freshlegend.home.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.home.fragment.InStoreContract;
import com.quarinex.freshlegend.template.CmsModelParser;
import com.quarinex.freshlegend.ui.home.model.CmsResponse;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.config.ConfigManager;
import mvp.BasePresenter;
import api.order.OrderApi;

public class ReachStorePresenter extends BasePresenter<InStoreContract.InStoreView> implements InStoreContract.InStorePresenter {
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
                    // Null or empty text is treated as a failure and reaches the view through
                    // onError.
                    onFail(new KidException());
                    return;
                }
                getView().hideLoadingProgress();
                String bgColor = CmsModelParser.parseBgColor(cms);

                if (!TextUtils.isEmpty(bgColor)) {
                    // A colour string that Color.parseColor rejects is ignored, leaving the
                    // background unchanged.
                    try {
                        getView().setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception ex) {
                    }
                }
                // The models are shown whether or not a background colour was set.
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

        // The in-store page sends v "4" through getInStoreCmsList, while the home page sends v "5"
        // through getHomeCmsList.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deptCode", site);
        params.put("v", "4");
        params.put("_platform_num", ConfigManager.getInstance().getPlatformNum());
        api.getInStoreCmsList(params, callback);
    }


    @Override
    public void getInStoreUICms() {
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String cms) {
                if (!isViewAttached()) {
                    return;
                }
                if(cms != null) {
                    try {
                        // The raw text is stored before parsing, so a malformed response still
                        // overwrites the cached value.
                        SpUtil.putString("key_reachstore_cms", cms);
                        CmsResponse responseColor = null;
                        try {
                            // A parse failure leaves responseColor null and skips the title.
                            responseColor = JSONObject.parseObject(cms, CmsResponse.class);
                        }catch (Exception ex){}
                        if (null != responseColor){
                            if (null!=responseColor.getData() && null!=responseColor.getData().getInterfaceConfig() && null!=responseColor.getData().getInterfaceConfig().getTitle())
                            {
                                // The title goes to setInStoreUICms only when data, interface
                                // config and title are all non-null.
                                getView().setInStoreUICms(responseColor.getData().getInterfaceConfig().getTitle());
                            }
                        }
                    }catch (Exception ex){

                    }

                }
            }

            // A failed config request is dropped without notifying the view.
            @Override
            public void onFail(KidException e) {

            }

        };

        api.getReachStoreConfig(callback);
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
