/*
 * Lists the user's refund records in pages fetched through AfterSalesApi.getRefundsList and shown
 * with RefundRecordAdapter. loadData, called by the base fragment and by loadMore, sends a row
 * offset computed from the base class's pageIndex with a fixed page size of 20, then appends the
 * returned records. The list refreshes each time it becomes user-visible once initView has created
 * refundApi. It also reports enter and exit events to Monitor as its visibility, hidden state and
 * resume state change. EventBus registration lasts from initView to onDestroy; during that time a
 * login refreshes the list and a cancelled login finishes the host activity.
 */
package com.quarinex.freshlegend.order.refund.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.model.FLRefundsObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLRefundsRespCallBack;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.FLApplyRefundsListModel;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import adapter.RefundRecordAdapter;

import app.aftersales.net.AfterSalesApi;

import recycler.BaseRecyclerAdapter;

import usermanager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款记录列表
 */
public class FLRefundsRecordListFragment extends RecyclerCommonNoTitleFragment<FLApplyRefundsListModel.RefundListBean> {

    /**
     * Created in initView; until then it is null, which setUserVisibleHint checks before
     * refreshing.
     */
    protected AfterSalesApi refundApi;

    /**
     * Rows per page, and also the multiplier that turns pageIndex into the startidx offset.
     */
    protected static final int pageSize = 20;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        refundApi = new AfterSalesApi();
        // Registered here and unregistered in onDestroy, so the login handlers work only between
        // those calls.
        EventBus.register(this);
        emptyView.setEmptyText("您还没有相关的订单信息");
        emptyView.setEmptyImageRes(R.mipmap.fl_icon_refund_empty);
        emptyView.setButtonBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
        // The button spans the full width at 45 dp tall; setMargins takes raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
        layoutParams.setMargins(30, 54, 30, 0);
        emptyView.setButtonLayoutParams(layoutParams);
        emptyView.setEmptyButtonText("去首页逛逛");
        emptyView.setButtonTextColor(getResources().getColor(R.color.fl_color_ffffff));
        emptyView.setButtonTextSize(15);
    }

    @Override
    public void onReload(int action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromStoreSelected", true);
        Router.getInstance().navigate(context, "kwhome", bundle);
    }

    @Override
    public void loadData(boolean isFirstPage) {
        // A logged-out user is sent to login with no request; a later LoginEvent refreshes the
        // list.
        if (!UserManager.getInstance().isLogin()) {
            Router.getInstance().navigate(context, "login");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("state", "0");
        // startidx is a row offset: pageIndex 2 with pageSize 20 sends 40, and pageIndex 0 sends
        // 0.
        params.put("startidx", "" + pageIndex * pageSize);
        params.put("pagesz", "" + pageSize);
        // The callback receives this fragment; its super onStart and onFail run before the local
        // handling.
        refundApi.getRefundsList(params, new FLRefundsRespCallBack<FLRefundsObjectBaseBean<FLApplyRefundsListModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLRefundsObjectBaseBean<FLApplyRefundsListModel> result, boolean empty) {
                // Success is checked only when data is present. A response with null data goes to
                // appendData as null, whatever its status.
                if (null != result && null != result.getData()) {
                    if (result.isSuccess()) {
                        appendData(result.getData().getRefundList());
                    } else {
                        // A failed response that has data passes its msg text to onFail, which
                        // toasts it.
                        onFail(new KidException(result.getMsg()));
                    }
                } else {
                    appendData((List<FLApplyRefundsListModel.RefundListBean>) null);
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
    public BaseRecyclerAdapter<FLApplyRefundsListModel.RefundListBean> getRecyclerAdapter() {
        // Builds a new record adapter on each call.
        return new RefundRecordAdapter(context);
    }

    @Override
    public int getFirstPageIndex() {
        // A first page index of 0 gives a startidx of 0 for the first request.
        return 0;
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
        // Refreshes each time the fragment becomes user-visible, but skips the refresh before
        // initView has created refundApi.
        if (isVisibleToUser && refundApi != null) {
            refresh();
        }
        // While resumed, this reports an enter event when the hint is visible and an exit event
        // when it is not; onResume and onPause cover the other transitions.
        if (this.getUserVisibleHint() && this.isResumed()){
            String[] paramValues = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "63000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }else if (!this.getUserVisibleHint() && this.isResumed()){
            String[] paramValues = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "63000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initView.
        EventBus.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment reports enter and hiding it reports exit, with the hidden flag
        // recorded as the argument.
        if(!hidden){
            String[] paramValues = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "63000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }else {
            String[] paramValues = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "63000", "10001",
                    "001", new String[]{"param"}, paramValues, new String[]{""});
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports enter on resume only when the fragment is both not hidden and user-visible.
        if(!isHidden() && getUserVisibleHint()){
            String[] paramValues = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "63000", "10001", "001", new String[]{"param"}, paramValues,
                    new String[]{""});
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Reports exit on pause under the same condition as onResume, so each resume report has a
        // matching pause report.
        if(!isHidden() && getUserVisibleHint()){
            String[] paramValues = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment",
                    "com.quarinex.freshlegend.order.refund.fragment.FLRefundsRecordListFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "63000", "10001", "001", new String[]{"param"}, paramValues,
                    new String[]{""});
        }
    }
}
