/*
 * Wallet top-up screen. loadData asks the presenter for the rule text, the balance and the list of
 * amounts, and the presenter answers through setWalletRuler, showWalletBalance and setDataList.
 * Tapping a grid cell calls selectRechargeItem, which stores money and activityId and shows the
 * bottom bar; the recharge button sends those two fields to presenter.recharge. The presenter then
 * calls either showActivityUsedUp, which can retry without the activity, or openCashier, which
 * routes to the cashier page. Bus events close the screen after payment or a cancelled login, and
 * reload the data after a login or a store change.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.presenter.WalletRechargePresenter;
import com.quarinex.freshlegend.wallet.wallet.model.FLRechargeModel;
import com.quarinex.router.Router;

import app.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import recharge.RechargeContract;

import adapter.RechargeAdapter2;

public class FLRechargeActivity extends BaseActivity<RechargeContract.RechargePresenter> implements RechargeContract.RechargeView, RechargeAdapter2.OnItemSelectListener {
    private Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_desc)
    TypeFaceTextView tvDesc;
    @BindView(R.id.tv_balance)
    TypeFaceTextView tvBalance;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_balance_fail)
    LinearLayout llBalanceFail;
    @BindView(R.id.ngv)
    NoScrollGridView ngv;
    @BindView(R.id.tv_rule)
    TypeFaceTextView tvRule;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_recharge_money)
    TypeFaceTextView tvRechargeMoney;
    @BindView(R.id.tv_recharge)
    TypeFaceTextView tvRecharge;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_info)
    TypeFaceTextView tvInfo;
    @BindView(R.id.empty_view)
    LinearLayout emptyViewLayout;

    private RechargeAdapter2 adapter;
    /**
     * The grid's backing list, refilled in place by setDataList; selection state lives in each
     * model's selected flag. money holds the amount of the selected cell as returned by getMoney,
     * and it is 0 until a cell is chosen and after every setDataList.
     */
    private ArrayList<FLRechargeModel> dataList = new ArrayList<>();
    // 充值金额
    private long money;
    /**
     * Activity id of the selected amount. When it is empty or null the recharge runs without an
     * activity. showActivityUsedUp sets it to "" for a plain recharge.
     */
    private String activityId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_recycler;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // ButterKnife.bind creates FLRechargeActivity_ViewBinding, which fills the @BindView
        // fields, so it must run before any of those fields is touched; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy; the onEventMainThread methods below
        // receive the bus events.
        EventBusHelper.register(this);

        FreshLegendUtils.setupTitleBar(this, titleBar, "钱包充值");
        titleBar.setDividerColor(ContextCompat.getColor(context, R.color.fl_color_e5e5e5));

        // Three columns, so the six default amounts fill two rows.
        ngv.setNumColumns(3);
        adapter = new RechargeAdapter2(context, this);
        // The adapter gets the same dataList object that setDataList later clears and refills, and
        // setDataList hands it over again before notifying.
        adapter.setDataList(dataList);
        ngv.setAdapter(adapter);

        // Sends whatever money and activityId hold at tap time; before any cell is selected these
        // are 0 and null.
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 充值
                presenter.recharge(money, activityId);
            }
        });
    }


    /**
     * Returns a new WalletRechargePresenter on every call.
     */
    @Override
    public RechargeContract.RechargePresenter getPresenter() {
        return new WalletRechargePresenter();
    }


    @Override
    public void loadData() {
        // The same three requests are issued by the login handler, and this whole method reruns on
        // a store change.
        presenter.getWalletRuler();
        presenter.getWalletBalance();
        presenter.getRechargeList();
    }


    @Override
    public void showWalletBalance(String amount, boolean result) {
        // Example: amount "12.50" gives "￥12.50"; the sign at index 0 is sized 12 and indices 1 to
        // 6 are sized 32, with the true flag making both sizes dip rather than pixels.
        if (result) {
            llBalance.setVisibility(View.VISIBLE);
            llBalanceFail.setVisibility(View.GONE);
            String text = "￥" + amount;
            SpannableString builder = new SpannableString(text);
            @SuppressLint("WrongConstant") AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(12, true);
            builder.setSpan(yuanSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            @SuppressLint("WrongConstant") AbsoluteSizeSpan priceSpan = new AbsoluteSizeSpan(32, true);
            builder.setSpan(priceSpan, 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvBalance.setText(builder);
        } else {
            // A failed balance request hides the amount row and shows the failure row instead.
            llBalance.setVisibility(View.GONE);
            llBalanceFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDataList(List<FLRechargeModel> list) {
        // A null or empty list falls back to the six built-in amounts, so the grid always has
        // cells here and the empty view can be hidden.
        if (list == null || list.size() == 0) {
            // 使用默认数据
            list = createDefaultRechargeList();
        }

        emptyViewLayout.setVisibility(View.GONE);
        dataList.clear();
        dataList.addAll(list);
        // Clears selected flags carried in on the models, so no cell starts highlighted and the
        // early return in selectRechargeItem is not triggered by a stale flag.
        for (FLRechargeModel model : dataList) {
            model.setSelected(false);
        }
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
        // Drops the pending recharge and hides the bottom bar and gift note to match the cleared
        // selection.
        money = 0;
        activityId = null;
        llBottom.setVisibility(View.GONE);
        llInfo.setVisibility(View.GONE);
    }

    /**
     * Builds six models with only money set, from 3000 up to 100000; activity id and description
     * stay at the model's defaults.
     */
    private List<FLRechargeModel> createDefaultRechargeList() {
        List<FLRechargeModel> models = new ArrayList<>();
        FLRechargeModel one = new FLRechargeModel();
        one.setMoney(3000);
        FLRechargeModel two = new FLRechargeModel();
        two.setMoney(5000);
        FLRechargeModel three = new FLRechargeModel();
        three.setMoney(10000);
        FLRechargeModel four = new FLRechargeModel();
        four.setMoney(20000);
        FLRechargeModel five = new FLRechargeModel();
        five.setMoney(50000);
        FLRechargeModel six = new FLRechargeModel();
        six.setMoney(100000);

        models.add(one);
        models.add(two);
        models.add(three);
        models.add(four);
        models.add(five);
        models.add(six);
        return models;
    }

    @Override
    public void showActivityUsedUp(final String msg) {
        // The "普通充值" button sets activityId to empty and reruns presenter.recharge with the same
        // money, so the order is placed without the activity; the cancel button only dismisses and
        // keeps the current selection.
        FLEnableDialog.create(null, msg, "普通充值", ContextCompat.getColor(context, R.color.fl_color_ff5747), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activityId = "";
                presenter.recharge(money, activityId);
            }
        }, "取消", ContextCompat.getColor(context, R.color.fl_color_121212), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "dialog_recharge");
    }

    @Override
    public void setWalletRuler(List<String> data) {

        // index marks the end of the first rule line; text before it gets the 16dip title size and
        // the rest 12dip.
        int index = 0;
        StringBuffer buffer = new StringBuffer();
        // A non-null empty list yields an empty string with index 0, so both spans cover nothing.
        if (data != null) {
            // Lines are joined with "\n" and no trailing newline. Example: ["规则", "满100送10"] gives
            // "规则\n满100送10" with index 2, so "规则" is 16dip and the newline plus the second line
            // are 12dip.
            for (int i = 0; i < data.size(); i++) {
                if (i == 0) {
                    index = data.get(i).length();
                }
                if (data.size() - 1 == i) {
                    buffer.append(data.get(i));
                } else {
                    buffer.append(data.get(i) + "\n");
                }
            }
        } else {
            // With no data the string resource is shown and its first six characters get the title
            // size; setSpan throws if that text is shorter than six characters.
            buffer.append(getString(R.string.fl_common_reccharge));
            index = 6;
        }
        SpannableString builder = new SpannableString(buffer.toString());
        @SuppressLint("WrongConstant") AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(16, true);
        builder.setSpan(titleSize, 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        @SuppressLint("WrongConstant") AbsoluteSizeSpan contentSize = new AbsoluteSizeSpan(12, true);
        builder.setSpan(contentSize, index, buffer.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvRule.setText(builder);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Null when initView never ran; Unbinder.unbind throws if it is called a second time.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void selectRechargeItem(int position) {

        // A tap on the already chosen cell returns here, leaving money, activityId and the bottom
        // bar unchanged.
        if (dataList.get(position).isSelected()) {
            // 该 item 已被选中
            return;
        }
        // Single selection: only the tapped position ends up marked.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position) {
                dataList.get(i).setSelected(true);
            } else {
                dataList.get(i).setSelected(false);
            }
        }

        // These two fields are what the recharge button and the fallback in showActivityUsedUp
        // send.
        money = dataList.get(position).getMoney();
        activityId = dataList.get(position).getActivityId();
        adapter.notifyDataSetChanged();

        llBottom.setVisibility(View.VISIBLE);
        // "充值金额" is four characters and " ￥" adds two, so indices 0 to 6 cover the label, space
        // and sign (12dip, colour 333333), and index 6 to the end covers the amount from
        // formatFenToYuan (24dip, colour 121212).
        String text = "充值金额" + " ￥" + FreshLegendUtils.formatFenToYuan(dataList.get(position).getMoney(), true);
        SpannableString builder = new SpannableString(text);
        @SuppressLint("WrongConstant") AbsoluteSizeSpan titleSize = new AbsoluteSizeSpan(12, true);
        builder.setSpan(titleSize, 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        @SuppressLint("WrongConstant") AbsoluteSizeSpan contentSize = new AbsoluteSizeSpan(24, true);
        builder.setSpan(contentSize, 6, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.fl_color_333333)),
                0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.fl_color_121212)),
                6, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvRechargeMoney.setText(builder);

        // The gift note shows only for cells that carry an activity id, and it uses the model's
        // description.
        if (TextUtils.isEmpty(dataList.get(position).getActivityId())) {
            // 隐藏附赠说明
            llInfo.setVisibility(View.GONE);
        } else {
            llInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(dataList.get(position).getDesc());
        }

    }

    @Override
    public void openCashier(String orderNum) {
        // Opens the "khzwcashier" route with the order number as dealcode and provideId() as the
        // event id; getPlatformNum must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        Router.getInstance().build("khzwcashier")
                .withString("partnerid", "1000")
                .withInt("key_platformid", Integer.parseInt(ConfigManager.getInstance().getPlatformNum()))
                .withString("dealcode", orderNum).withString("key_skuname", "")
                .withString("key_eventid", "" + provideId()).navigate(context);
    }

    /**
     * 支付成功回调
     */
    public void onEventMainThread(CashierSuccessEvent event) {
        // On payment success the "sxtopupsuccess" page opens and this screen finishes.
        Router.getInstance().openUri(context, "sxtopupsuccess");
        finish();
    }

    /**
     * 取消登录
     */
    public void onEventMainThread(CancelLoginEvent event) {
        finish();
    }

    /**
     * 登录返回
     */
    public void onEventMainThread(LoginEvent event) {
        // Reissues the three loadData requests, and only when a presenter exists.
        if (event != null && this.presenter != null) {
            presenter.getWalletRuler();
            presenter.getWalletBalance();
            presenter.getRechargeList();
        }
    }

    /**
     * 选择门店事件返回
     */
    public void onEventMainThread(FLStoreSelectedEvent event) {
        // A store change reloads rules, balance and list; the new list then clears the current
        // selection through setDataList.
        loadData();
    }
}
