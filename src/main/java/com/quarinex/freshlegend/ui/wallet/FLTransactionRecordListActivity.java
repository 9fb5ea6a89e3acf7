/*
 * Lists the user's wallet transactions page by page on top of RecyclerCommonActivity, which
 * supplies the title bar, empty view, list, current page and the success and failure hooks used
 * here. Refresh and load-more both go through requestData into queryWalletTransaction, which sends
 * uid, skey and the current page number. A successful response hands its data to
 * onRequestDataSuccess, and response code 1008 hands null to the same hook. Any other response or
 * failure calls onRequestDataFail.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLWalletListBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonActivity;
import com.quarinex.freshlegend.ui.wallet.adapter.FLTransactionRecordAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletTransactionItemModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.FLUIUtils;

import java.util.HashMap;
import java.util.Map;

public class FLTransactionRecordListActivity extends RecyclerCommonActivity<FLWalletTransactionItemModel> {

    private FLWalletService mFLWalletService;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        FLUIUtils.setDefaultTitle(this, titleBar, "交易记录");
        mFLWalletService = new FLWalletService();
        // Sets the image and text the empty view shows when there are no transactions.
        emptyViewLayout.setEmptyImageRes(R.mipmap.fl_icon_transaction_empty);
        emptyViewLayout.setEmptyText(getString(R.string.fl_transation_empty));
        // Draws a divider of size 1 in the fl_color_dbdbdb colour between the list rows.
        RecyclerViewDivider
                .with(mContext)
                .color(getResources().getColor(R.color.fl_color_dbdbdb))
                .size(1)
                .build()
                .addTo(recyclerView);
    }

    @Override
    public void requestData(boolean isRefresh) {
        // isRefresh is not forwarded; the page sent depends only on currentPage.
        queryWalletTransaction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_divider;
    }

    private void queryWalletTransaction() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        // String concatenation turns the int page into text; for example, page 2 is sent as "2".
        params.put("pageNo", "" + currentPage);
        mFLWalletService.queryWalletTransaction(params, new FLWalletCommonRespCallBack<FLWalletListBaseBean<FLWalletTransactionItemModel>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                emptyViewLayout.setState(1);
            }

            @Override
            public void onSuccess(FLWalletListBaseBean<FLWalletTransactionItemModel> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    onRequestDataSuccess(response.getData());
                } else if (response.getRespCode().equals("1008")) {
                    onRequestDataSuccess(null);
                } else {
                    onFail(new KidException(response.getMsg()));
                }

            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                onRequestDataFail();
            }
        });

    }


    @Override
    public void requestDataLoadMore() {
        // Load-more reuses requestData with false and takes the same request path as a refresh.
        requestData(false);
    }

    @Override
    public RecyclerListAdapter<FLWalletTransactionItemModel> getRecyclerAdapter() {
        return new FLTransactionRecordAdapter(mContext);
    }

    @Override
    public int getFirstPageIndex() {
        // Page numbering for this list starts at 0.
        return 0;
    }
}
