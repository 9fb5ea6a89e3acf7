package com.quarinex.freshlegend.home.fragment;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.ui.home.model.NavBar.NavStyle;
import com.quarinex.template.CmsData;

import mvp.BasePresenterContract;
import mvp.BaseView;

/**
 * A page load takes both the store code and the page version (v, 4 or 5), while loadStoreCms needs
 * only the version. The view receives one CmsData.
 */
public interface InStoreCmsDataContract {

    interface InStoreCmsDataPresenter extends BasePresenterContract<InStoreCmsDataView> {
        void loadStoreCmsPage(String storeCode, int version);

        void loadStoreCms(int version);
    }

    interface InStoreCmsDataView extends BaseView {

        void setCmsModel(CmsData modelList);


        void setBackgroundColor(int color);

        void setInStoreUICms(NavStyle startHomeStyle);


        /**
         * 报错信息
         */
        void onError(KidException error);

    }

}
