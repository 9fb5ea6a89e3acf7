/*
 * Shows the recharge options of the current store's recharge activity in a two-column grid, lets
 * the user pick one and submit it, then passes the returned recharge number to the "khzwcashier"
 * route. loadData reads the store code from saved preferences, requests the activity, and fills
 * ruleList, the adapter and the rule text. The rulesAvailable flag it sets controls both how
 * updateRechargeButton styles the button and whether a click on tv_recharge submits anything.
 * submitRecharge relies on rechargeModel from an earlier successful load and on the adapter's
 * current selection. The lifecycle overrides pair Monitor enter and exit calls with the fragment's
 * visibility, and onDestroyView unbinds the views and cancels the presenter.
 */
package com.quarinex.freshlegend.wallet.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.ScrollCommonFragment;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.activity.FLWalletRechargeActivity;
import com.quarinex.freshlegend.wallet.wallet.model.FLRechargeAddModel;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletRechargeModel;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import app.config.ConfigManager;

import adapter.RechargeAdapter;

import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import walletapi.ActiveRechargeApi;

public class FLActiveRechargeFragment extends ScrollCommonFragment {

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.gv_type)
    NoScrollGridView gvType;

    @BindView(R.id.empty_view)
    EmptyViewLayout emptyView;

    @BindView(R.id.tv_recharge)
    TypeFaceTextView tvRecharge;

    @BindView(R.id.tv_rule)
    TypeFaceTextView tvRule;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    private RechargeAdapter rechargeAdapter;
    /**
     * The adapter receives this same list instance, so loadData clears and refills it rather than
     * replacing it.
     */
    private List<FLWalletRechargeModel.RuleDataBean> ruleList = new ArrayList<>();
    private Unbinder unbinder;
    private ActiveRechargeApi presenter;
    /**
     * Set only by a load that returned at least one rule, together with rulesAvailable = true, so
     * a submit, which requires rulesAvailable, never reads it while it is still null.
     */
    private FLWalletRechargeModel rechargeModel;

    /**
     * 当前的活动是否可用
     */
    private boolean rulesAvailable = false;

    /**
     * Suppresses the loading overlay for the first request only; either callback of that request
     * clears it, so later reloads show progress.
     */
    private boolean firstLoad = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Monitor reports on hidden changes: Enter when shown, Exit when hidden.
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "64200", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment", "onHiddenChanged",
                    false, new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "64200", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Exit is reported only when the fragment counted as visible, meaning not hidden and with
        // the user-visible hint set. This is the same condition onResume uses for Enter, so pause
        // and resume events stay paired.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "64200", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "64200", "10001", "001", new String[]{"param"}, ss,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check drops hint changes made while the fragment is not resumed. At those
        // moments onResume and onPause already report the matching Enter or Exit.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "64200", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLActiveRechargeFragment", "setUserVisibleHint",
                    false, new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "64200", "10001",
                    "001", new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding runs before super.onViewCreated so the view fields are already set when the base
        // class continues its setup.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_active_recharge;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new ActiveRechargeApi();
        rechargeAdapter = new RechargeAdapter(getActivity());
        gvType.setNumColumns(2);
        gvType.setAdapter(rechargeAdapter);

        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Records the tapped cell as the selection, then redraws the grid so the highlight
                // moves; getSelectMoney later reads this selection.
                rechargeAdapter.setSelectPostion(position);
                rechargeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        // The empty view is configured with the no-activity image and text each time the base
        // class asks for it.
        emptyView.setEmptyImageRes(R.mipmap.fl_icon_wallet_noactivity);
        emptyView.setEmptyText("目前无充值活动，敬请期待");
        return emptyView;
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void loadData(boolean isRefresh) {

        // shopId keeps its initial value when the stored store JSON is missing or fails to parse,
        // because any exception, including a null storeInfo, is swallowed. A store code of 12
        // gives "12".
        String shopId = "";
        try {
            FLStoreInfo storeInfo = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            shopId = "" + storeInfo.getStore_code();
        } catch (Exception e) {

        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("shopId", shopId);
        presenter.getRechargeActivity(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletRechargeModel>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                // Only reloads show the progress overlay; the first request starts with firstLoad
                // true.
                if(!firstLoad){
                    showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletRechargeModel> flWalletObjectBaseBean, boolean isRefresh) {
                firstLoad = false;
                // A response whose isSuccess is false goes through this callback's onFail, so the
                // server message is shown as a toast.
                if (flWalletObjectBaseBean.isSuccess()) {
                    hideLoadingProgress();
                    showContent();
                    // Only non-null data with a non-empty rule list counts as an available
                    // activity. Null data, a null list or an empty list all take the empty branch
                    // and clear rulesAvailable.
                    if (flWalletObjectBaseBean.getData() != null && flWalletObjectBaseBean.getData().getRuleData() != null && flWalletObjectBaseBean.getData().getRuleData().size() > 0) {
                        rechargeModel = flWalletObjectBaseBean.getData();
                        ruleList.clear();
                        ruleList.addAll(flWalletObjectBaseBean.getData().getRuleData());
                        tvRule.setText(flWalletObjectBaseBean.getData().getRuleRemark());
                        rechargeAdapter.setActivityType(rechargeModel.getActivityType());
                        rechargeAdapter.setDataList(ruleList);
                        rechargeAdapter.notifyDataSetChanged();
                        rulesAvailable = true;
                        rlContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_ffffff));
                    } else {
                        emptyViewLayout.setState(2);
                        rulesAvailable = false;
                        rlContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fl_color_f7f7f7));
                    }
                    // Runs after both branches so the button and the host's balance area follow
                    // the latest result. A failed request skips it and keeps the previous styling.
                    updateRechargeButton();
                } else {
                    onFail(new KidException(flWalletObjectBaseBean.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // Cleared on failure too, so that a retry after a failed first load shows the
                // overlay.
                firstLoad = false;
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });

    }

    /**
     * Gives the button a filled shape when rules are available and a grey outline otherwise, then
     * tells the host activity. The cast means this fragment must be hosted by
     * FLWalletRechargeActivity or a ClassCastException is thrown here.
     */
    private void updateRechargeButton() {
        if (rulesAvailable) {
            tvRecharge.setBackground(getResources().getDrawable(R.drawable.fl_shape_rectangle));
        } else {
            tvRecharge.setBackground(getResources().getDrawable(R.drawable.fl_shape_stoke_3dp_c6c6c6));
        }
        ((FLWalletRechargeActivity) getActivity()).setBalanceBackground(rulesAvailable);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind clears the bound view fields, and the response callbacks write to those fields.
        // The presenter is null-checked because initData may not have created it.
        unbinder.unbind();
        if (presenter != null) {
            presenter.cancel();
        }
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return null;
    }

    @OnClick(R.id.tv_recharge)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                // A click while no activity is available does nothing. A selected money of -1
                // means no grid cell has been chosen, so the user is prompted instead of
                // submitting.
                if (rulesAvailable) {
                    if (rechargeAdapter.getSelectMoney() == -1) {
                        ToastUtils.showToast("请选择充值金额");
                    } else {
                        submitRecharge();
                    }
                }

                break;
            default:
                break;
        }
    }

    private void submitRecharge() {

        String shopId = "";

        try {
            FLStoreInfo storeInfo = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            shopId = "" + storeInfo.getStore_code();
        } catch (Exception e) {

        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        // The amount comes from the adapter's current selection, which onViewClicked has already
        // checked is not -1.
        params.put("money", "" + rechargeAdapter.getSelectMoney());
        params.put("source", "android");
        params.put("shopId", shopId);
        // The activity id comes from the last successful load that stored rechargeModel.
        params.put("activityId", "" + rechargeModel.getActivityId());
        presenter.addRecharge(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLRechargeAddModel>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLRechargeAddModel> flRechargeAddModel, boolean isRefresh) {
                if (flRechargeAddModel.isSuccess()) {
                    hideLoadingProgress();
                    Bundle bmd = new Bundle();
                    bmd.putString("partnerid", "1000");
                    // Integer.parseInt throws NumberFormatException if the configured platform
                    // number is not an integer, and this happens inside the success callback.
                    bmd.putInt("key_platformid", Integer.parseInt(ConfigManager.getInstance().getPlatformNum()));
                    // The recharge number returned by the add call becomes the cashier's deal
                    // code, so the payment is tied to this recharge.
                    bmd.putString("dealcode", flRechargeAddModel.getData().getRechargeNo());
                    bmd.putString("key_eventid", "" + provideId());
                    bmd.putString("key_skuname", "");
                    Router.getInstance().navigate(mContext, "khzwcashier", bmd);
                } else {
                    // Reuses this callback's onFail, which hides the overlay and toasts the server
                    // message.
                    onFail(new KidException(flRechargeAddModel.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

}
