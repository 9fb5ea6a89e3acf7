/*
 * Declares the same presenter calls as HomeCmsDataContract: store by code, nearest store from
 * latitude and longitude strings, and the in-home UI config. Its view takes CMS content as an
 * ArrayList of CmsModel rather than one CmsData. It also takes store info, a background color, a
 * NavStyle and a KidException.
 */
package com.quarinex.freshlegend.home.fragment;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.ui.home.model.NavBar.NavStyle;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

import mvp.BasePresenterContract;
import mvp.BaseView;

public interface HomeStoreContract {

    interface HomeStorePresenter extends BasePresenterContract<HomeStoreView> {
        /**
         * 获取门店信息
         */
        void loadStoreInfo(String storeCode);


        /**
         * 获取当前位置的门店
         */
        void loadNearestStore(String lat, String lng);

        /**
         * 获取门内首页ui配置
         */
        void getInHomeUICms();
    }

    interface HomeStoreView extends BaseView {
        void setCmsModel(ArrayList<CmsModel> modelList);

        void setQzcInfo(FLStoreInfo info);


        void setBackgroundColor(int color);

        void setInHomeUICms(NavStyle startHomeStyle);

        /**
         * 报错信息
         */
        void onError(KidException error);

    }
}
