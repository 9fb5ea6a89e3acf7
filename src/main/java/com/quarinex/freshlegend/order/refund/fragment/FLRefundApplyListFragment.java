/*
 * Lists orders fetched by queryRefundOrders with state 0, and lets the user pick products from an
 * order to refund. loadData, called by the base fragment and by loadMore, appends each page to the
 * single RefundApplyAdapter built in initView. getRecyclerAdapter returns that same instance, so
 * it must be called after initView, and onRefundClick reads rows from it. A refund click opens
 * RefundProductDialog with only the products whose available amount is not 0, then routes the
 * chosen products to the refund application screen. Becoming visible refreshes the list,
 * visibility changes report enter and exit events to Monitor, and EventBus login events refresh
 * the list or close the screen.
 */
package com.quarinex.freshlegend.order.refund.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.FLTwoOrderListBaseBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.dialog.RefundProductDialog;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.order.refund.model.FLRefundApplyModel;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import order.refund.ui.RefundApplyAdapter;

import app.aftersales.net.AfterSalesApi;

import recycler.BaseRecyclerAdapter;

import usermanager.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 退款申请列表
 */
public class FLRefundApplyListFragment extends RecyclerCommonNoTitleFragment<FLRefundApplyModel> implements RefundApplyAdapter.OnRefundClickListener {

    /**
     * Set in initView and cleared in onDestroy. setUserVisibleHint treats null here as the signal
     * to skip refreshes before creation and after destruction.
     */
    protected AfterSalesApi refundApi;

    /**
     * Rows requested per load, sent as pagesz.
     */
    protected static final int pageSize = 20;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        refundApi = new AfterSalesApi();
        // Registered here and unregistered in onDestroy, so login events are handled only between
        // those two calls.
        EventBus.register(this);
        emptyView.setEmptyText("您还没有相关的订单信息");
        emptyView.setEmptyImageRes(R.mipmap.fl_icon_refund_empty);
        emptyView.setButtonBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
        // The button spans the full width at 45 dp tall; its margins are raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
        layoutParams.setMargins(30, 54, 30, 0);
        emptyView.setButtonLayoutParams(layoutParams);
        emptyView.setEmptyButtonText("去首页逛逛");
        emptyView.setButtonTextColor(getResources().getColor(R.color.fl_color_ffffff));
        emptyView.setButtonTextSize(15);
        // Built once here, so that getRecyclerAdapter and onRefundClick share one instance.
        refundApplyAdapter = new RefundApplyAdapter(context, this);
    }

    @Override
    public void onReload(int action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromStoreSelected", true);
        Router.getInstance().navigate(context, "kwhome", bundle);
    }

    @Override
    public void loadData(boolean isFirstPage) {
        // A logged-out user is sent to login with no request; LoginEvent later triggers refresh.
        if (!UserManager.getInstance().isLogin()) {
            Router.getInstance().navigate(context, "login");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        // state is fixed at "0", and startidx is pageIndex as it stands, not multiplied by
        // pageSize.
        params.put("state", "0");
        params.put("startidx", "" + pageIndex);
        params.put("pagesz", "" + pageSize);
        // The callback receives this fragment; its super onStart and onFail run before the local
        // handling.
        refundApi.queryRefundOrders(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLRefundApplyModel>>>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLRefundApplyModel>> result, boolean empty) {
                // Success is checked only when data is present. A response whose data is null goes
                // to appendData as null, whatever its status.
                if (null != result && null != result.getData()) {
                    if (result.isSuccess()) {
                        appendData(result.getData().getData());
                    } else {
                        // A failed response that has data goes to onFail with the server's errmsg,
                        // which is then shown as a toast.
                        onFail(new KidException(result.getErrmsg()));
                    }
                } else {
                    appendData((List<FLRefundApplyModel>) null);
                }
            }

            @Override
            public void onFail(KidException e) {
                // The base callback's handling runs first, then the message is toasted.
                super.onFail(e);
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

    @Override
    public BaseRecyclerAdapter<FLRefundApplyModel> getRecyclerAdapter() {
        // Returns the adapter made in initView; before initView runs this is null.
        return refundApplyAdapter;
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    /**
     * Holds the rows shown; onRefundClick reads the order at a given row position from it.
     */
    private RefundApplyAdapter refundApplyAdapter;

    @Override
    public void onRefundClick(final int position) {

        // Copies the row's product list, so the removals below do not change the adapter's data.
        List<ProductListBean> list = new ArrayList<>();
        list.addAll(refundApplyAdapter.getItem(position).getProductList());
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        Iterator<ProductListBean> it = list.iterator();
        // products without refundable quantity are not offered
        while (it.hasNext()) {
            ProductListBean consumable = it.next();
            // Example: products with available amounts 2, 0 and 1 leave two products in the
            // dialog.
            if (consumable.getAvailableProductAmount() == 0) {
                it.remove();
            }
        }
        // The dialog offers the filtered products; its selection callback builds the arguments for
        // the refund application route.
        RefundProductDialog dialog = new RefundProductDialog(context, list, "请选择需要退款的商品", new RefundProductDialog.RefundProductSelectListener() {
            @Override
            public void onProductsSelected(List<ProductListBean> productList) {
                Bundle bundle = new Bundle();
                // Store name, order time and order id are read from the row at the clicked
                // position at the moment the selection is made.
                bundle.putString("key_store_name", refundApplyAdapter.getDataList().get(position).getStoreName());
                bundle.putString("key_order_time", refundApplyAdapter.getDataList().get(position).getOrderTimeStr());
                bundle.putString("order_no", refundApplyAdapter.getDataList().get(position).getOrderId());
                // The selected list is cast to Serializable to fit in the Bundle; a list type that
                // is not Serializable would throw ClassCastException here.
                bundle.putSerializable("key_refund_goods_list", (Serializable) productList);
                Router.getInstance().navigate(context, "sxapplyrefund", bundle);
            }
        });
        dialog.show();
    }

    public void onEventMainThread(LoginEvent event) {
        // A completed login reloads the list through refresh.
        refresh();
    }

    public void onEventMainThread(CancelLoginEvent event) {
        // Cancelling login closes the host activity.
        getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the fragment becomes user-visible, but only while refundApi is set,
        // which is between initView and onDestroy.
        if (isVisibleToUser && refundApi != null) {
            refresh();
        }
        // While resumed, this reports an enter event when the hint is visible and an exit event
        // when it is not. onResume and onPause cover the other transitions.
        if (this.getUserVisibleHint() && this.isResumed()){
            String[] paramValues = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "62000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }else if (!this.getUserVisibleHint() && this.isResumed()){
            String[] paramValues = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "62000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        // Clearing the API makes later setUserVisibleHint calls skip the refresh.
        refundApi = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment reports enter and hiding it reports exit, with the hidden flag
        // recorded as the argument.
        if(!hidden){
            String[] paramValues = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "62000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }else {
            String[] paramValues = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "62000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports enter on resume only when the fragment is both not hidden and user-visible,
        // matching the conditions the other visibility reports use.
        if(!isHidden() && getUserVisibleHint()){
            String[] paramValues = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "62000", "10001", "001", new String[]{"param"}, paramValues,
                    new String[]{""});
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Reports exit on pause under the same not-hidden and user-visible condition as onResume,
        // so each enter has a matching exit.
        if(!isHidden() && getUserVisibleHint()){
            String[] paramValues = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundApplyListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "62000", "10001", "001", new String[]{"param"}, paramValues,
                    new String[]{""});
        }
    }

}
