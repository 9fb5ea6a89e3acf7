/*
 * Drives a six-cell password entry for two flows, chosen by the "key_code_pay_type" intent extra.
 * With "0", the finished password is sent to enableScanPay. With "1", it is sent with the pay code
 * to validPassword. The outcome goes back to the caller through EventBus events, and the screen
 * then finishes. A response with code 3028 shows a lockout dialog, and any other failure shows a
 * retry dialog that clears the grid. The EventBus registration made in initView is undone in
 * onDestroy, along with the binding and any pending WalletApi work.
 */
package com.quarinex.freshlegend.wallet.membercard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.event.BaseEvent;
import com.quarinex.freshlegend.event.IntentEvent;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.ConfirmDialog;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.ui.memcard.events.FLValidPasswordEvent;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.Map;

import walletapi.WalletApi;
import usermanager.UserManager;

/**
 * 支付密码
 * <p>
 * 开通付款码
 * 和
 * 付款密码验证
 * 逻辑合在一起
 */

public class FLCodePayPwdActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.et_password)
    GridPasswordView etPassword;
    @BindView(R.id.tv_tip)
    TypeFaceTextView tvTip;

    private Unbinder unbinder;
    private WalletApi presenter;
    /**
     * "0" selects the enable-scan-pay flow and "1" selects payment-password verification. Any
     * other value sets no title, and a finished entry then sends nothing.
     */
    private String payType;
    /**
     * Sent only in the "1" flow, as the "paycode" request parameter.
     */
    private String payCode;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_codepay_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding must happen first, because titleBar and etPassword are used later in this
        // method.
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);

        presenter = new WalletApi();
        Bundle bundle = getIntent().getExtras();
        payType = bundle.getString("key_code_pay_type");
        payCode = bundle.getString("payCode");

        if ("0".equals(payType)) {
            FreshLegendUtils.setupTitleBar(this, titleBar, "开通扫码付");
        }
        if ("1".equals(payType)) {
            FreshLegendUtils.setupTitleBar(this, titleBar, "输入支付密码");
        }
        // Runs for every payType, including values that set no title text.
        titleBar.setDividerColor(getResources().getColor(R.color.divider_line));

        // Despite the method name, this asks for the soft keyboard to be shown as the screen
        // opens.
        hideSoftInputState();

        etPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            // Called once every cell of the grid is filled. Each finished entry starts one network
            // request for the active flow.
            @Override
            public void onInputFinish(String psw) {
                if ("0".equals(payType)) {
                    verifyScanPassword(psw);
                }
                if ("1".equals(payType)) {
                    verifyPayPassword(psw);
                }
            }
        });
    }

    /**
     * Sets SOFT_INPUT_STATE_VISIBLE, which requests the keyboard. It is also called after an error
     * dialog is dismissed, so the user can type again.
     */
    private void hideSoftInputState() {
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Sends uid, skey, the RSA-encrypted password and the pay code to validPassword. On success it
     * posts FLValidPasswordEvent(provideId(), true) and finishes. Every other outcome ends with
     * either a false event or the retry dialog.
     */
    private void verifyPayPassword(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());

        params.put("pwd", FreshLegendUtils.rsaEncrypt(password)); // 支付密码
        params.put("paycode", payCode);

        presenter.validPassword(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(
                this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> baseBean, boolean success) {
                // The event carries provideId(), so a listener can match the result to the screen
                // that asked for it.
                if (baseBean.isSuccess()) {
                    hideLoadingProgress();
                    EventBus.post(new FLValidPasswordEvent(provideId(), true));
                    finish();
                } else {
                    // Code 3028 replaces the generic error dialog with a two-button dialog. The
                    // first button posts a false result and closes the screen. The second posts a
                    // false result and opens the "sxpaysetting" route, but leaves this screen
                    // open.
                    if ("3028".equals(baseBean.getCode())) {
                        hideLoadingProgress();
                        FLEnableDialog.create("您的密码连续输错5次，账户将被冻结24小时。",
                                "知道了", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventBus.post(
                                                new FLValidPasswordEvent(provideId(), false));
                                        finish();
                                    }
                                }, "找回密码", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.post(new FLValidPasswordEvent(provideId(), false));
                                Router.getInstance().openRoute(context, "sxpaysetting");
                            }
                        })
                                .show(getSupportFragmentManager(), "mimadongjie");

                    } else {
                        // Other server failures go through onFail, so business errors and network
                        // errors show the same dialog.
                        onFail(new KidException(baseBean.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();

                // Dismissing the dialog clears the grid and asks for the keyboard again, so the
                // user can retry without leaving the screen.
                ConfirmDialog.create(e.getMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        etPassword.clearPassword();
                        hideSoftInputState();
                    }
                }).show(FLCodePayPwdActivity.this.getSupportFragmentManager(), "enbaleScanPay");
            }
        });
    }

    /**
     * Sends uid, skey and the RSA-encrypted password, with no pay code, to enableScanPay. Its
     * success result goes out as an IntentEvent rather than an FLValidPasswordEvent.
     */
    private void verifyScanPassword(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());

        params.put("pwd", FreshLegendUtils.rsaEncrypt(password)); // 扫码支付密码

        presenter.enableScanPay(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(
                this) {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> baseBean, boolean success) {
                if (baseBean.isSuccess()) {
                    hideLoadingProgress();
                    // The result is RESULT_OK together with an Intent that targets this class.
                    // Subscribers can use it to recognize where the result came from.
                    EventBus.post(new IntentEvent(Activity.RESULT_OK, new Intent(context, FLCodePayPwdActivity.class)));
                    finish();
                } else {
                    if ("3028".equals(baseBean.getCode())) {
                        // The button order is reversed from the verify flow. Here the
                        // "sxpaysetting" route is on the first button, and that button finishes
                        // this screen before opening the route.
                        FLEnableDialog.create("您的密码连续输错5次，账户将被冻结24小时。",
                                "找回密码", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventBus.post(
                                                new FLValidPasswordEvent(provideId(), false));
                                        finish();
                                        Router.getInstance().openRoute(context, "sxpaysetting");
                                    }
                                }, "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventBus.post(new FLValidPasswordEvent(provideId(), false));
                                        finish();
                                    }
                                })
                                .show(getSupportFragmentManager(), "mimadongjie");

                    } else {
                        onFail(new KidException(baseBean.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();

                // Shows the same reset behaviour as the verify flow, but uses FLEnableDialog. It
                // also requests focus for the grid before showing the keyboard again.
                FLEnableDialog.create(e.getMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        etPassword.clearPassword();
                        etPassword.requestFocus();
                        hideSoftInputState();
                    }
                }).show(FLCodePayPwdActivity.this.getSupportFragmentManager(), "enbaleScanPay");
            }
        });
    }

    /**
     * Undoes what initView set up: the view binding, the EventBus registration and the keyboard.
     * It then cancels any WalletApi request that is still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.unregister(this);
        FreshLegendUtils.hideSoftInput(etPassword);
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * Posts a false result before leaving, so a listener waiting on this screen also gets an
     * answer when the user backs out.
     */
    @Override
    public void onBackPressed() {
        EventBus.post(new FLValidPasswordEvent(provideId(), false));
        super.onBackPressed();
    }

    public void onEventMainThread(BaseEvent event) {

    }

    @Override
    public void initData() {

    }
}
