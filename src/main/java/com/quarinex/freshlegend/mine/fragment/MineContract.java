/*
 * Defines the contract between the mine screen's view and its presenter. The presenter loads the
 * CMS layout, the order counts and the login state, then pushes the results into the view through
 * setCmsModel, setOrderNumber, showTitleInfo and setUserInfo. Error and toast hooks exist beside
 * them.
 */
package com.quarinex.freshlegend.mine.fragment;

import com.quarinex.freshlegend.mine.model.MineModel;
import com.quarinex.freshlegend.mine.model.MineTitleInfo;

import catalogmodel.CategoryState;
import usermodel.UserInfo;

import mvp.BasePresenterContract;
import mvp.BaseView;

import java.util.List;

public interface MineContract {

    interface MineView extends BaseView {
        void showError(String error);

        void setCmsModel(MineModel model);

        /**
         * In MineFragment, the counts end up in the adapter and are applied to order grid items on
         * the next bind.
         */
        void setOrderNumber(List<CategoryState> categoryStates);

        void setOrderNumberFail(String error);

        void refreshAdapter();

        void showTitleInfo(List<MineTitleInfo> resultList, String color);

        void setUserInfo(UserInfo userInfo);

        void showToast(String error);
    }

    interface MinePresenter extends BasePresenterContract<MineView> {

        void setUserVisible(boolean isVisibleToUser);

        void getCmsData();

        void getOrderNumber();

        boolean isLogin();
    }
}
