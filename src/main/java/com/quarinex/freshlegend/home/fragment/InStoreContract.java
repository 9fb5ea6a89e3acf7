/*
 * Couples an in-store presenter with its view. The presenter loads store info by code and fetches
 * the in-store UI config. The view takes a CmsModel list, a background color, an in-store NavStyle
 * and a KidException. Unlike the two home store contracts, it has no nearest-store lookup.
 */
package com.quarinex.freshlegend.home.fragment;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.ui.home.model.NavBar.NavStyle;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

import mvp.BasePresenterContract;
import mvp.BaseView;

public interface InStoreContract {

    interface InStorePresenter extends BasePresenterContract<InStoreView> {
        /**
         * 获取门店信息 - 门内门外信息
         */
        void loadStoreInfo(String storeCode);

        /**
         * 获取门内首页UI配置
         */
        void getInStoreUICms();
    }

    interface InStoreView extends BaseView {

        void setCmsModel(ArrayList<CmsModel> modelList);


        void setBackgroundColor(int color);

        void setInStoreUICms(NavStyle startHomeStyle);

        /**
         * 报错信息
         */
        void onError(KidException error);

    }

}
