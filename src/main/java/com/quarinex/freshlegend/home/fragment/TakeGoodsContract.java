/*
 * Links an order-list presenter, which takes its request parameters as a string map, to a view
 * that shows either FLTwoOrderListMode items or an error message.
 */
package com.quarinex.freshlegend.home.fragment;

import com.quarinex.freshlegend.home.model.FLTwoOrderListMode;

import java.util.List;
import java.util.Map;

import mvp.BasePresenterContract;
import mvp.BaseView;

public interface TakeGoodsContract {
    interface TakeGoodsPresenter extends BasePresenterContract<TakeGoodsView> {
        void loadOrders(Map<String, String> params);
    }

    interface TakeGoodsView extends BaseView {
        void showOrderList(List<FLTwoOrderListMode> list);

        void showError(String message);
    }
}
