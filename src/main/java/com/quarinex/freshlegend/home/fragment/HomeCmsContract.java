/*
 * Pairs a presenter and a view for loading CMS content. The presenter is bound to its view through
 * BasePresenterContract, and loadCms takes a store code, a URL template and an in-store flag.
 * Results come back as a CmsModel list, a background color or a KidException.
 */
package com.quarinex.freshlegend.home.fragment;

import com.quarinex.component.function.net.KidException;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

import mvp.BasePresenterContract;
import mvp.BaseView;

public interface HomeCmsContract {

    interface HomePresenter extends BasePresenterContract<HomeChildView> {

        /**
         * 获取cms 数据
         */
        void loadCms(String storeCode, String urlTemplate, boolean inStoreArea);
    }

    interface HomeChildView extends BaseView {
        void setCmsModel(ArrayList<CmsModel> modelList);

        void setBackgroundColor(int color);

        /**
         * 报错信息
         */
        void onError(KidException error);

    }

}
