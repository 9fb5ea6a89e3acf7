/*
 * Shows a paged list of after-sales requests for the logged-in user, fetched through AfterSalesApi
 * and fed to a RefundListAdapter by the base recycler fragment. The overridden loadData and
 * loadMore both end in loadRefundList. That method builds a request whose offset is the number of
 * rows already shown and whose state filter comes from getRefundState, which subclasses override.
 * refundApi is created in initView, so no load may start before it. The fragment listens on
 * EventBus from onCreate to onDestroy: a login reloads the list and a cancelled login closes the
 * host activity.
 */
package com.quarinex.freshlegend.order.refund.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.ASListResponse;
import com.quarinex.freshlegend.order.refund.model.RefundListBean;
import com.quarinex.freshlegend.order.refund.model.request.ASGetListRequest;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.router.Router;

import order.refund.ui.RefundListAdapter;

import app.aftersales.net.AfterSalesApi;

import recycler.BaseRecyclerAdapter;

import usermanager.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ASBaseListFragment extends RecyclerCommonNoTitleFragment<RefundListBean> {

    /**
     * Created in initView and used by every list request; it is null until initView runs.
     */
    protected AfterSalesApi refundApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, this keeps the login handlers below active for
        // the fragment's whole life.
        EventBus.register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_as_list_recycler_notitle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        refundApi = new AfterSalesApi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the empty state shown when there are no rows: text, image, a button of fixed
        // 130x40 dp size, and a grey background.
        emptyView.setEmptyText("您还没有申请过售后哦～");
        emptyView.setEmptyImageRes(R.mipmap.fl_icon_refund_empty);
        emptyView.setButtonBackground(getResources().getDrawable(R.drawable.bg_as_button_enable));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context,130), DensityUtil.dpToPx(context,40));
        // setMargins and setPadding take raw pixels, so the 60 px top margin and 300 px bottom
        // padding do not scale with density the way the dp-sized button does.
        layoutParams.setMargins(0, 60, 0, 0);
        emptyView.setPadding(0,0,0,300);
        emptyView.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_f7f7f7));
        emptyView.setButtonLayoutParams(layoutParams);
        emptyView.setEmptyButtonText("去首页逛逛");
        emptyView.setButtonTextColor(getResources().getColor(R.color.fl_color_ffffff));
        emptyView.setButtonTextSize(16);
        // The empty view's button opens the home route, tagged through to_tag, instead of retrying
        // the load.
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int action) {
                Router.getInstance().route("kwhome").withParam("to_tag", "kwhome").go(context);
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        loadRefundList(isRefresh);
    }

    /**
     * isRefresh picks the offset: 0 restarts the list, and anything else continues after the rows
     * already shown.
     */
    private void loadRefundList(final boolean isRefresh) {
        // A logged-out user is sent to the login route and no request is made; a later LoginEvent
        // calls loadData again.
        if (!UserManager.getInstance().isLogin()) {
            Router.getInstance().route("login").go(context);
            return;
        }
        ASGetListRequest request = new ASGetListRequest();
        request.setRefundState(getRefundState());
        // The page index is a row offset, not a page number. With 20 rows already shown a
        // load-more sends 20, and a refresh sends 0.
        request.setPageIndex(isRefresh ? 0 : adapter.getDataList().size());
        request.setPageSize(10);
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        // The request object is serialized to JSON and sent as one string under the params key,
        // next to uid and skey.
        params.put("params",JSON.toJSONString(request));
        refundApi.getAfterSalesList(params, new NetCallbacks.RequestCallback<ASListResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ASListResponse response) {
                // A null response goes through onFail below, which shows a toast and reports the
                // failed load to the fragment.
                if (response == null){
                    onFail(new KidException("获取列表失败"));
                    return;
                }
                if (response.success()) {
                    if (response.getData() != null && response.getData().getRefundList() != null) {
                        appendData(response.getData().getRefundList());
                    } else {
                        // A successful response without a list still reaches appendData, passing
                        // null, so it takes the same path as a page with rows.
                        appendData((List<RefundListBean>) null);
                    }
                } else {
                    // A response that asks for re-login routes to login without calling
                    // onLoadError. Any other failure passes the server message to onFail.
                    if (response.reLogin()) {
                        Router.getInstance().route("login").go(context);
                    } else {
                        onFail(new KidException(response.getMessage()));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                ToastUtils.showToast(e.getMessage());
                // Calls the fragment's onLoadError explicitly from inside the anonymous callback.
                ASBaseListFragment.this.onLoadError();
            }
        });
    }

    @Override
    public void loadMore() {
        // Load-more is a non-refresh load, so its offset is the current row count.
        loadData(false);
    }

    @Override
    public BaseRecyclerAdapter<RefundListBean> getRecyclerAdapter() {
        // Builds a new adapter on each call.
        return new RefundListAdapter(context);
    }

    @Override
    public int getFirstPageIndex() {
        // A first page of 0 matches the offset that a refresh sends.
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    public void onEventMainThread(CancelLoginEvent cancelLoginEvent){
        // Leaving the login screen without logging in finishes the host activity, because the list
        // cannot load while logged out.
        getActivity().finish();
    }

    public void onEventMainThread(LoginEvent loginEvent){
        // A login triggers a non-refresh load, so the offset is the number of rows already
        // present, which is 0 if none were loaded.
        if(loginEvent!=null){
            loadData(false);
        }
    }

    /**
     * State filter sent with each request. This class sends 100, and subclasses override it to
     * list another state.
     */
    protected long getRefundState() {
        return 100L;
    }
}
