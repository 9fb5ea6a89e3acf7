/*
 * Fetches a store's CMS page through getWithFormat and shows it in the attached view. A non-empty
 * response hides the loading progress, sets the page background when its colour can be parsed, and
 * then hands the parsed model list to the view. Empty responses and request failures both end in
 * the view's onError. detachView cancels the shared OrderApi, and each callback returns early once
 * the view is gone.
 */
package com.quarinex.freshlegend.home.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.home.fragment.HomeCmsContract;
import com.quarinex.freshlegend.template.CmsModelParser;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

import mvp.BasePresenter;
import api.order.OrderApi;

/**
 * 模板
 */

public class CmsPagePresenter extends BasePresenter<HomeCmsContract.HomeChildView>   implements HomeCmsContract.HomePresenter {
    private OrderApi api = new OrderApi();

    /**
     * Requests the CMS page of this store from urlTemplate. inStoreArea is passed to the request
     * unchanged.
     */
    @Override
    public void loadCms(String storeCode, String urlTemplate, boolean inStoreArea) {
        RequestCallback<String> callback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String cms) {
                if (!isViewAttached()) {
                    return;
                }
                if (TextUtils.isEmpty(cms)) {
                    // Null or empty text is sent down the failure path, so the view gets onError
                    // and no model list.
                    onFail(new KidException());
                    return;
                }

                getView().hideLoadingProgress();
                String bgColor = CmsModelParser.parseBgColor(cms);

                if (!TextUtils.isEmpty(bgColor)) {
                    // Color.parseColor throws on a string it does not recognise. The exception is
                    // swallowed and the background is left as it was, but the models are still
                    // shown.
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
        api.getWithFormat(callback,storeCode ,urlTemplate, inStoreArea);
    }


    @Override
    public void detachView() {
        super.detachView();
        api.cancel();
    }

    @Override
    public void start() {

    }
}
