/*
 * Shows the wallet home screen. It binds the views, colours the title bar, loads the user's
 * balances through ActiveRechargeApi into three text views, and routes six menu taps to other
 * screens. initView must run before initData, because initData uses the presenter and the views
 * that initView sets up. While the screen is registered on AppEventBus, password-set,
 * cashier-success, login and member-card events re-run initData, and wallet-exit and cancel-login
 * events finish it. onDestroy undoes the binding, the bus registration and the pending request.
 * onResume and onPause report enter and exit to Monitor.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.eventbus.AppEventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.event.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.membercard.events.MemberCardEvent;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletInitModel;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.Map;

import usermanager.UserManager;

import walletapi.ActiveRechargeApi;

import events.WalletExitEvent;

import qiu.niorgai.StatusBarCompat;

/**
 * 钱包主页面
 */
public class FLMyWalletActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_total_asset)
    TypeFaceTextView tvTotalAsset;
    @BindView(R.id.tv_cash)
    TypeFaceTextView tvCash;
    @BindView(R.id.tv_red_packet)
    TypeFaceTextView tvRedPacket;
    @BindView(R.id.tv_recharge)
    TypeFaceTextView tvRecharge;
    @BindView(R.id.tv_code_pay)
    TypeFaceTextView tvCodePay;
    @BindView(R.id.tv_my_red_packet)
    TypeFaceTextView tvMyRedPacket;
    @BindView(R.id.tv_transaction_record)
    TypeFaceTextView tvTransactionRecord;
    @BindView(R.id.tv_pay_manage)
    TypeFaceTextView tvPayManage;
    @BindView(R.id.tv_help)
    TypeFaceTextView tvHelp;
    /**
     * Kept from initView so onDestroy can clear the bound view fields and click listeners.
     */
    private Unbinder unbinder;
    /**
     * Created once in initView and reused by every initData call, including reloads triggered by
     * events; onDestroy cancels it.
     */
    private ActiveRechargeApi presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_my_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must come before the titleBar calls below, which read a field that only the binding
        // fills in.
        unbinder = ButterKnife.bind(this);
        AppEventBus.register(this);
        FreshLegendUtils.setupTitleBar(this,titleBar,"我的钱包");
        // The status bar and the title bar get the same colour resource, so the top of the screen
        // shows as one band.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.fl_color_00baf7));
        titleBar.setBackgroundLayoutColor(getResources().getColor(R.color.fl_color_00baf7));
        titleBar.setLeftImageResource(R.mipmap.fl_icon_wallet_back);
        titleBar.setTitleColor(getResources().getColor(R.color.fl_color_ffffff));
        presenter = new ActiveRechargeApi();
    }

    @Override
    public void initData() {
        // The uid and skey are read from UserManager on each call, so a reload after a LoginEvent
        // sends the newly logged-in user's values.
        Map<String, String> paramas = new HashMap<String, String>();
        paramas.put("uid", UserManager.getInstance().getUid());
        paramas.put("skey", UserManager.getInstance().getSkey());
        presenter.getWalletInit(paramas, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletInitModel>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The progress shown here is hidden on a successful response or in onFail.
                FLMyWalletActivity.this.showLoadingProgress();
            }
            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletInitModel> walletCommonRespBean, boolean b) {
                // Only a response that reports success fills the views. A failed response is
                // routed to onFail only when b is false; when b is true, nothing in this method
                // handles it.
                if (walletCommonRespBean.isSuccess()){
                    FLMyWalletActivity.this.hideLoadingProgress();
                    showWalletInfo(walletCommonRespBean.getData());
                }else if (!b){
                    // Wraps the server message in a KidException, so a rejected response takes the
                    // same path as a transport failure.
                    onFail(new KidException(walletCommonRespBean.getMsg()));
                }
            }
            @Override
            public void onFail(KidException e) {
                // Any failure closes the screen: progress hidden, message toasted, then finish,
                // instead of leaving the amounts unfilled.
                super.onFail(e);
                FLMyWalletActivity.this.hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                FLMyWalletActivity.this.finish();
            }
        });
    }

    /**
     * 显示钱包数据
     */
    private void showWalletInfo(FLWalletInitModel data) {
        // A null data payload leaves all three amounts as they were.
        if (data != null) {
            // Values go straight to setText, with no formatting here.
            tvTotalAsset.setText(data.getBalance());
            tvCash.setText(data.getRecharge_balance());
            tvRedPacket.setText(data.getBonus_balance());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every bound view field and click listener, so those fields must not be used after
        // this point.
        unbinder.unbind();
        AppEventBus.unregister(this);
        // Null check covers destruction before initView has created the presenter.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * One handler serves all six entries and dispatches on the tapped view's id.
     */
    @OnClick({R.id.tv_recharge, R.id.tv_code_pay, R.id.tv_my_red_packet, R.id.tv_transaction_record, R.id.tv_pay_manage, R.id.tv_help})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_recharge) {//充值
            Bundle bundle = new Bundle();
            // Only the top-up route gets a bundle, carrying "type" set to "1".
            bundle.putString("type", "1");
            Router.getInstance().navigate(mContext, "sxtopup", bundle);
        } else if (id == R.id.tv_code_pay) {//扫码支付
            Router.getInstance().navigate(mContext, "sxcodepay");
        } else if (id == R.id.tv_my_red_packet) {//我的红包
            Router.getInstance().navigate(mContext, "sxmybonus");
        } else if (id == R.id.tv_transaction_record) {//交易记录
            Router.getInstance().navigate(mContext, "sxpayrecord");
        } else if (id == R.id.tv_pay_manage) {//支付管理
            Router.getInstance().navigate(mContext, "sxpaysetting");
        } else if (id == R.id.tv_help) {//教程和帮助
            // The help entry navigates with a URL constant instead of a route name.
            Router.getInstance().navigate(mContext, ApiUrls.ShareUrls.FAQ_SHARE_URL);
        }
    }

    /**
     * 设置支付密码成功事件
     **/
    public void onEventMainThread(FLSettingPwdSucessEvent event) {
        // Reloads balances once a pay password has been set.
        if (event != null) {
            initData();
        }
    }

    /**
     * 收银台支付成功事件
     **/
    public void onEventMainThread(CashierSuccessEvent cashierSuccessEvent) {
        // Reloads balances after a cashier payment; unlike the other handlers, it does not check
        // the event for null.
        initData();
    }

    /**
     * Finishes this screen on a WalletExitEvent, such as the one FLMyWalletDisableActivity posts
     * when the user presses back.
     */
    public void onEventMainThread(WalletExitEvent activeRechargeFailEvent) {
        if (activeRechargeFailEvent != null) {
            finish();
        }
    }

    /**
     * A successful login reloads the data with the new uid and skey.
     */
    public void onEventMainThread(LoginEvent loginEvent) {//登录成功
        if (loginEvent != null) {
            initData();
        }
    }

    /**
     * If login is cancelled, the screen closes instead of requesting data again.
     */
    public void onEventMainThread(CancelLoginEvent cancelLoginEvent) {//取消登录
        if (cancelLoginEvent != null) {
            finish();
        }
    }

    /**
     * A member card event triggers the same reload.
     */
    public void onEventMainThread(MemberCardEvent memberCardEvent) {
        if (memberCardEvent != null) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Holds one empty value, matched to the single "param" name in the call below.
        String[] ss = {""};
        // Pairs with the enter report in onResume; both pass this class name and the codes
        // "64000", "10001", "001".
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletActivity", "onPause", false, new Object[0],
                null, void.class, 0, "64000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] ss = {""};
        // Pairs with the exit report in onPause and uses the same codes.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletActivity",
                "com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletActivity", "onResume", false, new Object[0],
                null, void.class, 0, "64000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
    }
}
