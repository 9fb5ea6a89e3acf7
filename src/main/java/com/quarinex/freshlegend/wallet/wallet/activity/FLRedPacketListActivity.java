/*
 * Red-packet list page built on RecyclerCommonActivity. initView sets up the title bar, divider,
 * empty view and an ActiveRechargeApi, and each pull refresh queries the list with the user's uid,
 * skey and the value of getFlag. A successful reply replaces the adapter's contents, while a reply
 * marked unsuccessful or a failed call ends in onLoadError. Load more is disabled, so only a
 * refresh loads data. FLRedPacketHistoryListActivity overrides getFlag and hideLoading.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.FLWalletListBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleAction;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletRedPacketModel;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import recycler.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.RedPacketAdapter;

import walletapi.ActiveRechargeApi;

import usermanager.UserManager;

public class FLRedPacketListActivity extends RecyclerCommonActivity<FLWalletRedPacketModel> {
    /**
     * Created in initView and cancelled in onDestroy; it issues the list query.
     */
    private ActiveRechargeApi presenter;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // hideLoading sets up the title bar; the history subclass overrides it to change the title
        // and leave out the action.
        hideLoading();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        emptyView.setEmptyImageRes(R.mipmap.fl_icon_wallet_disable);
        emptyView.setEmptyText(getString(R.string.fl_redpacket_list_empty));

        this.presenter = new ActiveRechargeApi();
    }

    /**
     * Sets the title "红包" and adds a "历史红包" text action that opens the "sxoldbonus" route.
     */
    protected void hideLoading() {
        FreshLegendUtils.setupTitleBar(this, titleBar, "红包");
        titleBar.setDividerColor(getResources().getColor(R.color.divider_line));
        titleBar.addAction(new TitleAction() {
            @Override
            public void onActionClick(View v) {
                Router.getInstance().openUri(context, "sxoldbonus");
            }

            @Override
            public View createView(Context context) {
                TypeFaceTextView text = new TypeFaceTextView(context);
                text.setGravity(Gravity.CENTER);
                // TextView.setTextSize(float) takes scaled pixels.
                text.setTextSize(16f);
                text.setTextColor(getResources().getColor(R.color.fl_color_333333));
                text.setText("历史红包");
                return text;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                // The 20 right margin is in pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 20, 0);
                return layoutParams;
            }
        });
    }

    @Override
    public void onPullRefresh(boolean isRetry) {
        // Every refresh, including a retry, reloads the whole list.
        loadRedPacketList();
    }

    @Override
    public void onLoadMore() {
    }

    private void loadRedPacketList() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        // getFlag selects which list is requested: "1" here, "0" in the history subclass.
        map.put("flag", getFlag());
        presenter.queryRedPacketList(map, new FLWalletCommonRespCallBack<FLWalletListBaseBean<FLWalletRedPacketModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                emptyView.setState(1);
            }

            @Override
            public void onSuccess(FLWalletListBaseBean<FLWalletRedPacketModel> dataModel,boolean empty) {
                // A reply can reach onSuccess and still have isSuccess false; that case is passed
                // to onFail with the server message, so both kinds of failure end in onLoadError.
                if(dataModel.isSuccess()){
                    if (adapter != null) {
                        // Cleared before appending, so a refresh replaces the rows instead of
                        // adding duplicates.
                        adapter.clear();
                    }
                    List<FLWalletRedPacketModel> dataList = dataModel.getData();
                    appendData(dataList);
                }else {
                    onFail(new KidException(dataModel.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                // Runs the callback's shared failure handling first, then switches the page to its
                // load-error state.
                super.onFail(e);
                onLoadError();
            }
        });
    }

    @Override
    public boolean isLoadMoreEnable() {
        // With load more disabled, the empty onLoadMore is never needed.
        return false;
    }

    @Override
    public BaseRecyclerAdapter<FLWalletRedPacketModel> getRecyclerAdapter() {
        // The adapter receives the same flag as the query, so rows are built for the list being
        // shown.
        return new RedPacketAdapter(context, getFlag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because presenter is set only at the end of initView.
        if (this.presenter != null) {
            this.presenter.cancel();
        }
    }

    protected String getFlag() {
        return "1";
    }

    @Override
    public void onPause() {
        // Exit and entry calls carry this class name and its own codes; the history subclass's
        // calls also pass through these overrides.
        super.onPause();
        String[] paramValues = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketListActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketListActivity", "onPause", false,
                new Object[0], null, void.class, 0, "64500", "10001", "001", new String[]{"param"}, paramValues,
                new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] paramValues = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketListActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketListActivity", "onResume", false,
                new Object[0], null, void.class, 0, "64500", "10001", "001", new String[]{"param"}, paramValues,
                new String[]{""});
    }
}
