/*
 * Shows the signed-in user's after-sale refund records as a paged list that the refunds service
 * fetches and the refunds record adapter draws. The base fragment drives paging. requestData
 * builds the query from the account's uid and skey plus an offset worked out from currentPage. Its
 * callback passes the result list, or null, back through onRequestDataSuccess. With no login,
 * requestData opens the login route instead, and the login events that arrive over the event bus
 * either reload the list or close the host activity. The service is created in onCreateView, and
 * setUserVisibleHint only refreshes once it exists.
 */
package com.quarinex.freshlegend.ui.refunds.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLRefundsObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLRefundsRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.refunds.adapter.FLRefundsRecordAdapter;
import com.quarinex.freshlegend.ui.refunds.model.FLApplyRefundsListModel;
import com.quarinex.freshlegend.ui.refunds.service.FLRefundsService;
import com.quarinex.freshlegend.util.DisplayUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.Map;

public class FLRefundsRecordListFragment extends RecyclerCommonNoTitleFragment<FLApplyRefundsListModel.RefundListBean> {
    /**
     * Page size sent as pagesz and also used to turn the page index into a start offset.
     */
    protected  static final int ORDER_PAGE_SIZE = 20;
    protected FLRefundsService flRefundsService;
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Created before any request is made; setUserVisibleHint treats a non-null service as the
        // sign that the view is ready.
        flRefundsService = new FLRefundsService();
        // Paired with the unregister in onDestroy; the onEventMainThread handlers below only
        // receive login events while registered.
        Events.register(this);

        emptyViewLayout.setEmptyText("您还没有相关的订单信息");
        emptyViewLayout.setEmptyImageRes(R.mipmap.fl_icon_refund_empty);
        emptyViewLayout.setButtonBackground(getResources().getDrawable(R.drawable.fl_btn_00baf7_selector));
        // The button height is converted from 45 dp to pixels, while the margins on the next line
        // are passed as raw pixel values.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 45));
        layoutParams.setMargins(30,54,30,0);
        emptyViewLayout.setButtonLayoutParams(layoutParams);
        emptyViewLayout.setEmptyButtonText("去首页逛逛");
        emptyViewLayout.setButtonTextColor(getResources().getColor(R.color.fl_color_ffffff));
        emptyViewLayout.setButtonTextSize(15);
    }

    @Override
    public void onReload(int stateCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromStoreSelected",true);
        Router.getInstance().openRouter(mContext,"main",bundle);
    }

    @Override
    public void requestData(boolean showProgressBar) {

        // Without a login the login screen is opened and no request is sent; the login success or
        // cancel event handled below decides what happens next.
        if (!AccountManager.getInstance().isLogin()){
            Router.getInstance().openRouter(mContext,"login");
            return;
        }
        Map<String , String> params = new HashMap<>();
        params.put("uid",AccountManager.getInstance().getUid());
        params.put("skey",AccountManager.getInstance().getSkey());
        params.put("state","0");
        // The offset is the page index times the page size, so currentPage 2 gives startidx 40
        // with pagesz 20, and the first page (index 0) starts at 0.
        params.put("startidx",""+(currentPage*ORDER_PAGE_SIZE));
        params.put("pagesz",""+ORDER_PAGE_SIZE);
        flRefundsService.getRefundsList(params,new FLRefundsRespCallBack<FLRefundsObjectBaseBean<FLApplyRefundsListModel>>(this){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLRefundsObjectBaseBean<FLApplyRefundsListModel> response,
                    boolean isPretreatmentError) {
                // A missing body or missing data counts as an empty success rather than an error,
                // so the base class gets null instead of a failure.
                if (response==null||response.getData()==null){
                    onRequestDataSuccess(null);
                }else {
                    if (response.isSuccess()){
                        onRequestDataSuccess(response.getData().getRefundList());
                    }else {
                        // A response flagged unsuccessful goes through this callback's own onFail,
                        // so the server message is shown as a toast.
                        onFail(new KidException(response.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(KidException ex) {
                // The base failure handling runs first, then the exception message is shown as a
                // toast.
                super.onFail(ex);
                ToastUtils.showToast(ex.getMessage());
            }
        });

    }

    @Override
    public void requestDataLoadMore() {
        requestData(false);
    }

    @Override
    public RecyclerListAdapter<FLApplyRefundsListModel.RefundListBean> getRecyclerAdapter() {
        return new FLRefundsRecordAdapter(mContext);
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    /**
     * After a successful login the list is reloaded from the first page.
     */
    public void onEventMainThread(FLLoginSuccessEvent loginSuccessEvent){
        onRefresh();
    }
    /**
     * Cancelling login closes the host activity, because the list cannot be shown without an
     * account.
     */
    public void onEventMainThread(FLLoginCancelEvent flLoginCancelEvent){
        getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView; the null check on the service skips the refresh
        // until the view has been set up.
        if (isVisibleToUser&& flRefundsService!=null){
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery so the destroyed fragment no longer gets login events.
        Events.unregister(this);
    }
}
