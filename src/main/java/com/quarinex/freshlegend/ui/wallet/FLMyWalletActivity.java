/*
 * Shows the signed-in user's wallet balances and links to the wallet's sub-pages. The balances are
 * fetched with the account's uid and skey through FLWalletService, and walletInit copies them into
 * three text views. A loading indicator stays up while the request runs. A failed request shows a
 * toast and closes the screen. The activity registers with the event bus in onCreateView and
 * unregisters in onDestroy. While registered, password-setting and login outcomes, and cashier
 * success, either reload the balances through initData or close the page.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.CashierSuccessEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdCancleEvent;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletInitModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class FLMyWalletActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_total_asset)
    TypeFaceTextView tvTotalAsset;
    @BindView(R.id.tv_red_packet)
    TypeFaceTextView tvRedPacket;
    @BindView(R.id.tv_cash)
    TypeFaceTextView tvCash;
    @BindView(R.id.tv_pay_manage)
    TypeFaceTextView tvPayManage;
    @BindView(R.id.tv_transaction_record)
    TypeFaceTextView tvTransactionRecord;
    @BindView(R.id.tv_my_red_packet)
    TypeFaceTextView tvMyRedPacket;
    @BindView(R.id.tv_recharge)
    TypeFaceTextView tvRecharge;
    @BindView(R.id.tv_help)
    TypeFaceTextView tvHelp;
    @BindView(R.id.tv_code_pay)
    TypeFaceTextView tvCodePay;
    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Created in onCreateView and used by initData for every reload, including reloads triggered
     * by events.
     */
    private FLWalletService mFlWalletService;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_my_wallet;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        // Registration lets the onEventMainThread handlers below react to password, login and
        // cashier events until onDestroy unregisters.
        Events.register(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "我的钱包");
        // The same color is applied to the status bar and the title bar background, and the title
        // bar gets a white title and a wallet-specific back icon to match.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.fl_color_00baf7));
        titleBar.setBackgroundLayoutColor(getResources().getColor(R.color.fl_color_00baf7));
        titleBar.setLeftImage(R.mipmap.fl_icon_wallet_back);
        titleBar.setTitleColor(getResources().getColor(R.color.fl_color_ffffff));
        mFlWalletService = new FLWalletService();
    }

    @Override
    public void initData() {
        // Both credentials are read from the current account each time, so a reload after a login
        // event uses the account as it is at that moment.
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        mFlWalletService.walletInit(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletInitModel>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletInitModel> response, boolean isPretreatmentError) {
                // On success the spinner shown in onStart is hidden before the balances are filled
                // in.
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    walletInit(response.getData());
                } else {
                    // A failed response is passed to onFail only when isPretreatmentError is
                    // false, so in that case no toast is shown and the screen is not closed from
                    // here.
                    if (!isPretreatmentError) {
                        onFail(new KidException(response.getMsg()));
                    }
                }
            }


            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                // Any failure hides the spinner, shows the message and closes the wallet, so the
                // page is never left showing stale or empty balances.
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
                finish();
            }
        });
    }

    /**
     * A null data object leaves the previous text untouched. getBalance fills the total,
     * getRecharge_balance fills the cash field and getBonus_balance fills the red-packet field.
     */
    private void walletInit(FLWalletInitModel data) {
        if (data != null) {
            tvTotalAsset.setText(data.getBalance());
            tvCash.setText(data.getRecharge_balance());
            tvRedPacket.setText(data.getBonus_balance());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound and event handling is removed before any pending wallet request is
        // cancelled. mFlWalletService is null-checked because it is only assigned in onCreateView.
        unbinder.unbind();
        Events.unregister(this);
        if (mFlWalletService != null) {
            mFlWalletService.cancel();
        }
    }

    /**
     * tv_cash, tv_red_packet and tv_total_asset are not in this list, so only these six rows open
     * another page.
     */
    @OnClick({R.id.tv_code_pay, R.id.tv_help, R.id.tv_my_red_packet, R.id.tv_pay_manage, R.id.tv_recharge, R.id.tv_transaction_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code_pay:
                Router.getInstance().openRouter(mContext, "sxcodepay");
                break;
            case R.id.tv_help:  // 常见问题
                Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_WALLEAT_COMMON_QUESTION);
                break;
            case R.id.tv_my_red_packet: // 我的红包
                Router.getInstance().openRouter(mContext, "sxmybonus");
                break;
            case R.id.tv_recharge:  // 我要充值
                // The recharge entry passes an int extra "type" of 1 to the sxtopup route. The
                // "continue recharging" button on the recharge result page opens the same route
                // without any bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                Router.getInstance().openRouter(mContext, "sxtopup", bundle);
                break;
            case R.id.tv_transaction_record:  //交易记录
                Router.getInstance().openRouter(mContext, "sxpayrecord");
                break;
            case R.id.tv_pay_manage:// 支付管理
                Router.getInstance().openRouter(mContext, "sxpaysetting");
                break;
            default:
                break;
        }
    }

    /**
     * A successful password setup reloads the balances.
     */
    public void onEventMainThread(FLSettingPwdSucessEvent event){
        if (event != null) {
            initData();
        }
    }

    /**
     * A finished cashier payment reloads the balances so the new amounts appear.
     */
    public void onEventMainThread(CashierSuccessEvent result){
        initData();
    }

    /**
     * FLMyWalletDisableActivity posts this event when the user backs out of it, and this wallet
     * page then closes as well.
     */
    public void onEventMainThread(FLSettingPwdCancleEvent event){
        if (event != null) {
            finish();
        }
    }


    /**
     * Both login events below trigger a fresh balance request.
     */
    public void onEventMainThread(FLLoginEvent event){
        if (event != null) {
            initData();
        }
    }

    public void onEventMainThread(FLLoginSuccessEvent event){
        if (event != null) {
            initData();
        }
    }

    /**
     * Cancelling login closes the wallet page.
     */
    public void onEventMainThread(FLLoginCancelEvent event){
        if (event != null) {
            finish();
        }
    }
}
