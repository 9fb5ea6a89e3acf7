/*
 * Loads an order list with the caller's query and shows it in the view. A successful body with a
 * nested list is shown. Error number 1024, either in the body or as a KidException error type,
 * routes to the "login" page using the view's context. Other failures reach the view as showError.
 * detachView cancels the shared OrderApi, and each callback returns early if the view is already
 * detached.
 */
package com.quarinex.freshlegend.home.presenter;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.home.fragment.TakeGoodsContract;
import com.quarinex.freshlegend.home.model.FLTwoOrderListMode;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.FLTwoOrderListBaseBean;
import com.quarinex.router.Router;

import java.util.Map;

import mvp.BasePresenter;
import api.order.OrderApi;

public class TwoOrderListPresenter extends BasePresenter<TakeGoodsContract.TakeGoodsView> implements TakeGoodsContract.TakeGoodsPresenter {

    private OrderApi api = new OrderApi();
    @Override
    public void detachView() {
        super.detachView();
        api.cancel();
    }

    @Override
    public void start() {
    }

    @Override
    public void loadOrders(Map<String, String> params) {

        // The caller's params are sent unchanged to queryOrders.
        api.queryOrders(params, new NetCallbacks.RequestCallback<FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderListMode>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderListMode>> body) {
                // A response that arrives after detach is dropped.
                if (!isViewAttached()) {
                    return;
                }
                // 1024：未登录，跳转登录页
                if (body.getErrno() == 1024) {
                    // It returns right after routing, so neither the list nor an error is shown.
                    Router.getInstance().route("login").start(getView().provideContext());
                    return;
                }
                if (body.isSuccess()) {

                    // Both the outer data and its inner list must be non-null. An empty list still
                    // counts as present and is shown.
                    if (body.getData() != null && body.getData().getData()!=null){
                        getView().showOrderList(body.getData().getData());
                    }else {
                        // The message is null when the body holds no list.
                        getView().showError(null);
                    }

                } else {
                    // The body's errmsg is passed on through onFail, so it appears in showError
                    // unless the exception's error type is 1024.
                    onFail(new KidException(body.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (!isViewAttached()) {
                    return;
                }
                // The same 1024 check as in onSuccess, applied to the exception's error type.
                if (e.getErrorType() == 1024) {
                    Router.getInstance().route("login").start(getView().provideContext());
                } else {
                    getView().showError(e.getMessage());
                }
            }
        });
    }
}
