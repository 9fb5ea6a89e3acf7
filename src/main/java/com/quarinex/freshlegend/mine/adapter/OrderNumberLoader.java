/*
 * Fetches per-status order counts for the logged-in user and turns them into a list of
 * CategoryState for a NetCallbacks callback. The request sends the uid and skey taken from
 * UserManager. Each response item becomes one CategoryState, with its count capped at 99. As a
 * CategoryLoader, loadCategories runs the same fetch without a loading view. When the user is not
 * logged in, no request is made and the callback is never called.
 */
package com.quarinex.freshlegend.mine.adapter;

import android.content.Context;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.FLTwoOrderListBaseBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.LoadingView;
import com.quarinex.freshlegend.ui.setting.model.FLTwoOrderNumModel;

import catalogmodel.CategoryLoader;
import catalogmodel.CategoryState;
import search.ProductApi;
import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderNumberLoader implements CategoryLoader {

    ProductApi mineApi = new ProductApi();

    /**
     * Nothing needs the context, so attach keeps no state.
     */
    @Override
    public void attach(Context context) {

    }

    @Override
    public void loadCategories(NetCallbacks.RequestCallback<List<CategoryState>> callback) {
        fetchOrderNumbers(callback, null);
    }

    public void fetchOrderNumbers(final NetCallbacks.RequestCallback<List<CategoryState>> callback, LoadingView loadingView) {
        // When logged out, no callback method runs at all, not even onStart or onFail.
        if (UserManager.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserManager.getInstance().getUid());
            map.put("skey", UserManager.getInstance().getSkey());
            mineApi.getOrderQueryNum(map, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderNumModel>>>(loadingView) {

                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderNumModel>> response, boolean preIntercept) {
                    // If the response or either nested data level is null, the callback gets
                    // onSuccess with an empty list.
                    if (response != null && response.getData() != null && response.getData().getData() != null) {
                        List<FLTwoOrderNumModel> list = response.getData().getData();
                        List<CategoryState> result = new ArrayList<>();
                        for (FLTwoOrderNumModel item : list) {
                            CategoryState categoryState = new CategoryState();
                            // The cap also changes the response item itself. Example: 150 becomes
                            // 99, and 99 or less stays unchanged.
                            if (item.getCount() > 99) {
                                item.setCount(99);
                            }
                            categoryState.setCount(item.getCount());
                            categoryState.setStatus(item.getStatus());
                            result.add(categoryState);
                        }
                        callback.onSuccess(result);
                    } else {
                        callback.onSuccess(new ArrayList<CategoryState>());
                    }
                }

                @Override
                public void onFail(KidException error) {
                    // Failures are forwarded unchanged to the caller's callback.
                    callback.onFail(error);
                }
            });
        }
    }
}
