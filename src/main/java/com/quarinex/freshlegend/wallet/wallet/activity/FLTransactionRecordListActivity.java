/*
 * Lists the user's wallet transactions page by page on top of RecyclerCommonActivity, which holds
 * the page index, empty view, title bar and recycler view. initView sets up the title, the empty
 * state and the divider. loadData, onRefresh and loadMoreData all end in hideLoading, which
 * requests the page at the current pageIndex. It then hands the rows to appendData or reports
 * onLoadError. onResume and onPause report entry and exit to Monitor.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.os.Bundle;

import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.model.FLWalletListBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletTransactionItemModel;
import com.quarinex.monitor.Monitor;

import divider.RecyclerViewDivider;

import recycleradapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import usermanager.UserManager;
import adapter.TransactionRecordAdapter;
import walletapi.ActiveRechargeApi;

public class FLTransactionRecordListActivity extends RecyclerCommonActivity<FLWalletTransactionItemModel> {

    private ActiveRechargeApi request;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_divider;
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        FreshLegendUtils.setupTitleBar(this, titleBar, "交易记录");

        request = new ActiveRechargeApi();
        emptyView.setEmptyImageRes(R.mipmap.fl_icon_transaction_empty);
        emptyView.setEmptyText(getString(R.string.fl_transation_empty));

        // A one-unit divider in the fl_color_dbdbdb color is added between rows.
        RecyclerViewDivider.with(mContext)
                .color(getResources().getColor(R.color.fl_color_dbdbdb)).size(1).build().addTo(recyclerView);

    }

    @Override
    public void loadData(boolean showProgress) {
        hideLoading();
    }


    /**
     * Builds the request from the current session and pageIndex, so the page fetched depends on
     * the value pageIndex holds at this call; for example, the third page after starting at zero
     * sends pageNo "2".
     */
    private void hideLoading() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        map.put("pageNo", "" + pageIndex);
        request.getTransactionRecords(map, new FLWalletCommonRespCallBack<FLWalletListBaseBean<FLWalletTransactionItemModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                emptyView.setState(1);
            }

            @Override
            public void onSuccess(FLWalletListBaseBean<FLWalletTransactionItemModel> response, boolean cache) {
                if (response.isSuccess()) {
                    appendData(response.getData());
                } else if (response.getRespCode().equals("1008")) {
                    // Response code 1008 is shown as an empty list
                    appendData((List<FLWalletTransactionItemModel>) null);
                } else {
                    // Any other response code is treated as a failure with the server's message,
                    // and ends in onLoadError just like a transport failure.
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                onLoadError();

            }

        });
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void loadMoreData() {
        // The next page: pageIndex was already raised by onLoadMore.
        loadData(false);
    }

    @Override
    public BaseRecyclerAdapter<FLWalletTransactionItemModel> getRecyclerAdapter() {
        return new TransactionRecordAdapter(mContext);
    }


    @Override
    public void onPause() {
        super.onPause();
        String[] ss = {""};
        // The monitor is told the screen is leaving, with this class and "onPause" as the method
        // name; the remaining arguments are passed as fixed values.
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionRecordListActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionRecordListActivity", "onPause", false,
                new Object[0], null, void.class, 0, "64500", "10001", "001", new String[]{"param"}, ss,
                new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] ss = {""};
        // Paired with onPause: the monitor is told the screen is entered each time it resumes.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionRecordListActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionRecordListActivity", "onResume", false,
                new Object[0], null, void.class, 0, "64500", "10001", "001", new String[]{"param"}, ss,
                new String[]{""});
    }
}
