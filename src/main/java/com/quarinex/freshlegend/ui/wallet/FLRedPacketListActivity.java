/*
 * Red-packet list built on RecyclerCommonActivity. Each requestData call queries
 * FLWalletService.queryBonusers with uid, skey and a flag from getRedType, then replaces the
 * adapter's contents with the result. The base type uses flag "1" and adds a title-bar action that
 * opens the "sxoldbonus" route. FLRedPacketHistoryListActivity overrides initTitle and getRedType
 * to show flag "0" instead. Paging is off, so each load replaces the whole list.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLWalletListBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonActivity;
import com.quarinex.freshlegend.ui.wallet.adapter.FLRedPacketAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletRedPacketModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.IAction;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLRedPacketListActivity extends RecyclerCommonActivity<FLWalletRedPacketModel> {

    private FLWalletService mFLWalletService;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // The super call runs first because recyclerView, emptyViewLayout and titleBar, used
        // below, are inherited from the base activity.
        super.onCreateView(savedInstanceState);
        initTitle();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The empty-state image and text are set here, before any request.
        emptyViewLayout.setEmptyImageRes(R.mipmap.fl_icon_wallet_disable);
        emptyViewLayout.setEmptyText(getString(R.string.fl_redpacket_list_empty));

        mFLWalletService = new FLWalletService();
    }


    /**
     * Subclasses override this to change the title. The history subclass replaces it entirely, so
     * its title bar has no "历史红包" action.
     */
    protected void initTitle() {
        FLUIUtils.setDefaultTitle(this, titleBar, "红包");
        titleBar.setDividerViewColor(getResources().getColor(R.color.divider_line));
        titleBar.addAction(new IAction() {
            @Override
            public void performAction(View view) {
                // Tapping the header action opens the "sxoldbonus" route.
                Router.getInstance().openRouter(mContext, "sxoldbonus");
            }

            @Override
            public View getActionView(Context mContext) {
                TypeFaceTextView textView = new TypeFaceTextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.fl_color_333333));
                textView.setText("历史红包");
                return textView;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // The margin values are in pixels and give the action a 20 px right margin,
                // keeping the text off the screen edge.
                layoutParams.setMargins(0, 0, 20, 0);
                return layoutParams;
            }
        });
    }

    /**
     * isRefresh is ignored. Pull-to-refresh and the first load both run the same full query.
     */
    @Override
    public void requestData(boolean isRefresh) {
        queryBonuses();
    }

    private void queryBonuses() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        // The flag parameter sends getRedType's value: "1" here, "0" in the history subclass.
        params.put("flag", getRedType());
        mFLWalletService.queryBonusers(params, new FLWalletCommonRespCallBack<FLWalletListBaseBean<FLWalletRedPacketModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // 1: loading state
                emptyViewLayout.setState(1);
            }

            @Override
            public void onSuccess(FLWalletListBaseBean<FLWalletRedPacketModel> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    // The old items are cleared before onRequestDataSuccess, so a reload replaces
                    // the list instead of appending duplicates.
                    if (adapter != null) {
                        adapter.clear();
                    }
                    List<FLWalletRedPacketModel> models = response.getData();
                    onRequestDataSuccess(models);
                } else {
                    // Unlike the wallet page, every failed response reaches onFail regardless of
                    // isPretreatmentError, so the base class always gets onRequestDataFail.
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

    /**
     * Overridable flag used by queryBonuses and getRecyclerAdapter, so the query and the adapter
     * always use the same type.
     */
    protected String getRedType() {
        return "1";
    }

    /**
     * Intentionally empty because isLoadMoreEnable returns false.
     */
    @Override
    public void requestDataLoadMore() {

    }

    @Override
    public RecyclerListAdapter<FLWalletRedPacketModel> getRecyclerAdapter() {
        // The adapter is built with the same red-packet type as the query.
        FLRedPacketAdapter adapter = new FLRedPacketAdapter(mContext, getRedType());
        return adapter;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is null-checked because it is only assigned in onCreateView, then asked to
        // cancel outstanding requests.
        if (mFLWalletService != null) {
            mFLWalletService.cancel();
        }
    }
}
