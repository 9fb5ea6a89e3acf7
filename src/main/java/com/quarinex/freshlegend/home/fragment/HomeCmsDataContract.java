/*
 * Pairs a presenter and a view for a home page driven by store data. The presenter loads a store
 * by code, finds the nearest store from latitude and longitude strings, and fetches the in-home UI
 * config. The view receives one whole CmsData, store info, a background color, a NavStyle or a
 * KidException.
 */
package com.quarinex.freshlegend.home.fragment;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.ui.home.model.NavBar.NavStyle;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.template.CmsData;

import mvp.BasePresenterContract;
import mvp.BaseView;

public interface HomeCmsDataContract {

    interface HomeCmsDataPresenterContract extends BasePresenterContract<HomeCmsDataView> {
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

    interface HomeCmsDataView extends BaseView {
        /**
         * Takes the whole CmsData object, whereas HomeStoreContract's view takes an ArrayList of
         * CmsModel.
         */
        void setCmsModel(CmsData modelList);

        void setQzcInfo(FLStoreInfo info);


        void setBackgroundColor(int color);

        void setInHomeUICms(NavStyle startHomeStyle);

        /**
         * 报错信息
         */
        void onError(KidException error);

    }
}
