/*
 * Shows a grid of recharge amounts for the wallet and starts a recharge order for the chosen
 * amount. loadData first requests the recharge config. An empty or failed answer falls through to
 * a second list request, whose result either fills the three-column grid or shows the empty view.
 * These requests set hasRechargeData, which gates the recharge button and, through
 * updateRechargeState, the button and host-activity styling. A click with a selected amount sends
 * addRecharge and, on success, opens the "khzwcashier" route with the returned recharge number.
 * Lifecycle callbacks report page enter and exit to Monitor, and onDestroyView cancels requests
 * after unbinding the views.
 */
package com.quarinex.freshlegend.wallet.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.ScrollCommonFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.R2;
import com.quarinex.freshlegend.wallet.wallet.activity.FLWalletRechargeActivity;
import com.quarinex.freshlegend.wallet.wallet.model.FLCommonRechargeCmsModel;
import com.quarinex.freshlegend.wallet.wallet.model.FLRechargeAddModel;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import app.config.ConfigManager;

import adapter.CommonRechargeAdapter;

import walletapi.ActiveRechargeApi;

import usermanager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLCommonRechargeFragment extends ScrollCommonFragment {

    @BindView(R2.id.gv_type)
    NoScrollGridView gvType;
    @BindView(R2.id.empty_view)
    EmptyViewLayout emptyView;
    @BindView(R2.id.tv_recharge)
    TypeFaceTextView tvRecharge;
    @BindView(R2.id.tv_rule)
    TypeFaceTextView tvRule;
    @BindView(R2.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R2.id.scroll_view)
    ScrollView scrollView;

    private Unbinder unbinder;
    /**
     * Holds the grid items and the current selection; getSelectMoney returns -1 while nothing is
     * selected, and onViewClicked checks for that value before submitting.
     */
    protected CommonRechargeAdapter typeAdapter;

    /**
     * Created in initView and cancelled in onDestroyView; the config, list and addRecharge
     * requests all go through this one instance.
     */
    protected ActiveRechargeApi repository;
    /**
     * Set to true only after a request returned a non-empty list; while it is false, clicks on the
     * recharge button are ignored and the button keeps its unavailable drawable.
     */
    private boolean hasRechargeData = false;
    /**
     * While true, request starts show no loading progress; it turns false after a failed list
     * request or after any addRecharge result, so later requests show the spinner.
     */
    private boolean firstLoad = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound before the base class runs, so any hook it invokes from onViewCreated
        // sees non-null view fields.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_common_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        repository = new ActiveRechargeApi();
        typeAdapter = new CommonRechargeAdapter(getActivity());

        // Three columns, so for example six items lay out as two rows of three.
        gvType.setNumColumns(3);
        gvType.setAdapter(typeAdapter);

        String appName = getString(R.string.app_name);
        // The rule text is a format resource with the app name filled in as its argument.
        String rule = getString(R.string.fl_common_reccharge, appName);
        tvRule.setText(rule);

        typeAdapter.setOnGridViewItemClickListner(new CommonRechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The adapter records the selection first. Then each attached row's holder, found
                // through its view tag, is restyled in place, and only the row whose holder
                // position equals the clicked position is marked selected. Children without an
                // ItemViewHolder tag are skipped.
                typeAdapter.setSelectPostion(position);
                int count = gvType.getChildCount();
                for (int i = 0; i < count; i++) {
                    Object obj = gvType.getChildAt(i).getTag();
                    if (obj instanceof CommonRechargeAdapter.ItemViewHolder) {
                        CommonRechargeAdapter.ItemViewHolder itemViewHolder = (CommonRechargeAdapter.ItemViewHolder) obj;
                        boolean isSelected = (itemViewHolder.getPosition() == position);
                        itemViewHolder.setSelected(isSelected, typeAdapter.getItem(position));
                    }
                }

            }
        });
    }

    @Override
    public void loadData(boolean visible) {
        loadRechargeConfig();
    }

    private void loadRechargeConfig() {
        repository.getCommonRechargeConfig(new RequestCallback<FLCommonRechargeCmsModel>() {

            @Override
            public void onSuccess(FLCommonRechargeCmsModel model) {
                // Accepts only a non-null model whose data holds a non-empty list; an empty list
                // is treated the same as a failure.
                if (null != model && null != model.getData() && null != model.getData().getList() && model.getData().getList().size() > 0) {
                    typeAdapter.setDataList(model.getData().getList());
                    typeAdapter.notifyDataSetChanged();
                    hasRechargeData = true;
                    showContent();
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    hasRechargeData = false;
                    // Routing the empty case through onFail means it also falls back to
                    // loadRechargeList.
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // fall back to the second recharge list request
                loadRechargeList();
            }
        });
    }


    private void  loadRechargeList(){
        repository.getCommonRechargeList(new RequestCallback<FLCommonRechargeCmsModel>() {
            @Override
            public void onStart() {
                super.onStart();
                // On the initial load no spinner is shown here; submitRecharge applies the same
                // rule.
                if (!firstLoad){
                    showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLCommonRechargeCmsModel model) {
                hideLoadingProgress();
                showContent();
                // Same non-empty check as the config request. On an empty list the grid is hidden,
                // the empty view goes to state 2, hasRechargeData turns false, and the content
                // uses the alternate background color.
                if (null != model && null != model.getData() && null != model.getData().getList() && model.getData().getList().size() > 0) {
                    typeAdapter.setDataList(model.getData().getList());
                    typeAdapter.notifyDataSetChanged();
                    hasRechargeData = true;
                    rlContent.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_ffffff));
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    emptyViewLayout.setState(2);
                    hasRechargeData = false;
                    rlContent.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_f7f7f7));
                }
                // Runs for both the filled and the empty outcome, so the button style and the host
                // activity's balance background always follow the latest hasRechargeData.
                updateRechargeState();
                scrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);

                // A failed list request hides the grid, shows the empty view in state 2 with empty
                // button text, and clears hasRechargeData so button clicks do nothing.
                hideLoadingProgress();
                firstLoad = false;
                hasRechargeData = false;
                scrollView.setVisibility(View.GONE);
                emptyViewLayout.setEmptyButtonText("");
                emptyViewLayout.setState(2);
            }
        });
    }

    /**
     * Picks the button drawable from hasRechargeData and forwards the flag to the host.
     * getActivity() must be a FLWalletRechargeActivity, or the cast throws ClassCastException.
     */
    private void updateRechargeState() {
        if (hasRechargeData) {
            tvRecharge.setBackground(getResources().getDrawable(R.drawable.fl_shape_rectangle));
        } else {
            tvRecharge.setBackground(getResources().getDrawable(R.drawable.fl_shape_stoke_3dp_c6c6c6));
        }
        ((FLWalletRechargeActivity) getActivity()).setBalanceBackground(hasRechargeData);
    }


    private void fillDefaultItems() {
        List<FLCommonRechargeCmsModel.DataBean.ListBean> data = new ArrayList<>();

        FLCommonRechargeCmsModel.DataBean.ListBean listBean1 = new FLCommonRechargeCmsModel.DataBean.ListBean();
        listBean1.setTitle("30元");
        listBean1.setMoney(3000);
        listBean1.setType("0");

        FLCommonRechargeCmsModel.DataBean.ListBean listBean2 = new FLCommonRechargeCmsModel.DataBean.ListBean();
        listBean2.setTitle("50元");
        listBean2.setMoney(5000);
        listBean2.setType("0");

        FLCommonRechargeCmsModel.DataBean.ListBean listBean3 = new FLCommonRechargeCmsModel.DataBean.ListBean();
        listBean3.setTitle("100元");
        listBean3.setMoney(10000);
        listBean3.setType("0");

        FLCommonRechargeCmsModel.DataBean.ListBean listBean4 = new FLCommonRechargeCmsModel.DataBean.ListBean();
        listBean4.setTitle("200元");
        listBean4.setMoney(20000);
        listBean4.setType("0");

        FLCommonRechargeCmsModel.DataBean.ListBean listBean5 = new FLCommonRechargeCmsModel.DataBean.ListBean();
        listBean5.setTitle("500元");
        listBean5.setMoney(50000);
        listBean5.setType("0");

        FLCommonRechargeCmsModel.DataBean.ListBean listBean6 = new FLCommonRechargeCmsModel.DataBean.ListBean();
        listBean6.setTitle("请输入金额");
        listBean6.setMoney(0);
        listBean6.setType("1");

        data.add(listBean1);
        data.add(listBean2);
        data.add(listBean3);
        data.add(listBean4);
        data.add(listBean5);
        data.add(listBean6);

        typeAdapter.setDataList(data);
        typeAdapter.notifyDataSetChanged();

        showContent();
    }

    @Override
    public EmptyViewLayout getEmptyViewLayout() {
        // Sets the empty image and message on every call, then returns the bound emptyView.
        emptyView.setEmptyImageRes(R.mipmap.fl_icon_wallet_noactivity);
        emptyView.setEmptyText("目前无充值活动，敬请期待");
        return emptyView;
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // unbind() sets every bound view field to null. The repository is cancelled because its
        // callbacks read those same fields.
        super.onDestroyView();
        unbinder.unbind();
        if (null != repository) {
            repository.cancel();
        }
    }

    @OnClick(R2.id.tv_recharge)
    public void onViewClicked(View view) {
        // Does nothing until a non-empty list has loaded. A value of -1 from getSelectMoney means
        // no item is selected, so a toast is shown and submission stops.
        if (view.getId() == R.id.tv_recharge && hasRechargeData) {
            if (typeAdapter.getSelectMoney() == -1) {
                ToastUtils.showToast("请选择充值金额");
                return;
            }
            submitRecharge();

        }
    }

    private void submitRecharge() {
        // Sends the user's uid and skey plus the selected money converted by
        // FreshLegendUtils.formatFenToYuan, with source fixed to "android" and empty shopId and
        // activityId.
        Map<String, String> para = new HashMap<>();
        para.put("uid", UserManager.getInstance().getUid());
        para.put("skey", UserManager.getInstance().getSkey());
        para.put("money", FreshLegendUtils.formatFenToYuan(typeAdapter.getSelectMoney()));
        para.put("source", "android");
        para.put("shopId", "");
        para.put("activityId", "");
        repository.addRecharge(para, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLRechargeAddModel>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                if (!firstLoad){
                    showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLRechargeAddModel> bean, boolean cache) {
                firstLoad = false;
                // Only a success flag on the body counts. Otherwise the server message is passed
                // to onFail, which hides the progress and shows the message as a toast.
                if (bean.isSuccess()) {
                    hideLoadingProgress();
                    Bundle bundle = new Bundle();
                    bundle.putString("partnerid", "1000");
                    // Integer.parseInt throws NumberFormatException if the configured platform
                    // number is not a plain integer string.
                    bundle.putInt("key_platformid", Integer.parseInt(ConfigManager.getInstance().getPlatformNum()));
                    // bean.getData() is dereferenced here, so a successful response must carry
                    // data; its recharge number becomes the dealcode, and provideId() becomes the
                    // event id.
                    bundle.putString("dealcode", bean.getData().getRechargeNo());
                    bundle.putString("key_eventid", provideId() + "");
                    bundle.putString("key_skuname", "");
                    Router.getInstance().openRoute(context, "khzwcashier", bundle);
                } else {
                    onFail(new KidException(bean.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                firstLoad = false;
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Being shown reports a page enter and being hidden reports a page exit, both tagged with
        // this method's name.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String[] pageParams = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment", "onHiddenChanged",
                    false, new Object[]{hidden}, new Class[]{boolean.class}, void.class, 0, "64100", "10001",
                    "001", new String[]{"param"}, pageParams, new String[]{""});
        } else {
            String[] pageParams = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment", "onHiddenChanged",
                    false, new Object[]{hidden}, new Class[]{boolean.class}, void.class, 0, "64100", "10001",
                    "001", new String[]{"param"}, pageParams, new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exit is reported on pause only when the page is neither hidden nor off-screen by the
        // visibility hint; onResume mirrors this check with an enter.
        if (!isHidden() && getUserVisibleHint()) {
            String[] pageParams = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment", "onPause", false,
                    new Object[0], null, void.class, 0, "64100", "10001", "001", new String[]{"param"}, pageParams,
                    new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            String[] pageParams = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment", "onResume", false,
                    new Object[0], null, void.class, 0, "64100", "10001", "001", new String[]{"param"}, pageParams,
                    new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes are reported only while resumed; before that point, onResume reports the
        // enter instead.
        if (getUserVisibleHint() && isResumed()) {
            String[] pageParams = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment", "setUserVisibleHint",
                    false, new Object[]{isVisibleToUser}, new Class[]{boolean.class}, void.class, 0, "64100", "10001",
                    "001", new String[]{"param"}, pageParams, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] pageParams = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment",
                    "com.quarinex.freshlegend.wallet.wallet.fragment.FLCommonRechargeFragment", "setUserVisibleHint",
                    false, new Object[]{isVisibleToUser}, new Class[]{boolean.class}, void.class, 0, "64100", "10001",
                    "001", new String[]{"param"}, pageParams, new String[]{""});
        }
    }

    public static final String rechargeMoneyKey = "fl_common_recharge_money";

}
