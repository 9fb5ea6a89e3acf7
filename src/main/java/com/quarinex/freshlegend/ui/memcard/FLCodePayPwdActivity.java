/*
 * Collects a payment password in a grid input. Once the grid is full, it sends the password
 * through FLCodePayService, either to switch on code payment or to check it against a pay code,
 * depending on the mode passed in the intent. Both request paths follow one pattern: show a
 * spinner on start; on success post an ActivityResultEvent with RESULT_OK and close; on response
 * code "3028" show a two-button dialog; otherwise show an error dialog that clears the grid for
 * another try. Leaving the flow, through back or the 3028 dialog, is reported by posting a false
 * FLValidPasswordEvent.
 */
package com.quarinex.freshlegend.ui.memcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.event.ActivityResultEvent;
import com.quarinex.freshlegend.event.FLEvent;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.ConfirmDialog;
import com.quarinex.freshlegend.ui.memcard.dialog.FLEnableCodePayDialog;
import com.quarinex.freshlegend.ui.memcard.events.FLValidPasswordEvent;
import com.quarinex.freshlegend.ui.memcard.service.FLCodePayService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import java.util.HashMap;
import java.util.Map;

public class FLCodePayPwdActivity extends BaseActivity {

    private Unbinder unbinder;
    private FLCodePayService mFLCodePayService;
    /**
     * Mode read from the "key_code_pay_type" extra. "0" sets up code payment and "1" checks the
     * password for paycode. Any other value sets no title and ignores the finished input.
     */
    private String activityType;
    /**
     * Pay code from the "payCode" extra. Only validPassword sends it, so it can be null in mode
     * "0".
     */
    private String paycode;

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.et_password)
    GridPasswordView etPassword;
    @BindView(R.id.tv_tip)
    TypeFaceTextView tvTip;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_codepay_pwd;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        mFLCodePayService = new FLCodePayService();
        // getExtras() must be non-null, because both keys are read without a check.
        Bundle bundle = getIntent().getExtras();
        activityType = bundle.getString("key_code_pay_type");
        paycode = bundle.getString("payCode");
        if ("0".equals(activityType)) {
            FLUIUtils.setDefaultTitle(this, titleBar, "开通扫码付");
        }
        if ("1".equals(activityType)) {
            FLUIUtils.setDefaultTitle(this, titleBar, "输入支付密码");
        }
        titleBar.setDividerViewColor(getResources().getColor(R.color.divider_line));
        // Raises the keyboard at once, so digits can be typed without tapping the grid first.
        showKeyboard();
        etPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                if ("0".equals(activityType)) {
                    enableScanPay(psw);
                }
                if ("1".equals(activityType)) {
                    validPassword(psw);
                }
            }

        });
    }

    private void showKeyboard() {
        Window window = getWindow();
        if (window != null) {
            // SOFT_INPUT_STATE_VISIBLE asks the system to show the soft keyboard while this window
            // has focus. This method is also called after a failed attempt so the user can retry.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Checks the entered password for paycode. Success posts RESULT_OK through ActivityResultEvent
     * and closes, and code "3028" shows a two-button dialog. Any other unsuccessful response goes
     * into onFail with the server message, so it shares the retry dialog.
     */
    private void validPassword(String psw) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        // Only the output of FLUIUtils.encrypt is put in the map, not psw itself.
        params.put("pwd", FLUIUtils.encrypt(psw));
        params.put("paycode", paycode);
        mFLCodePayService.validPassword(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is hidden on every exit path below: success, the 3028 branch and
                // onFail.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    // The result goes out over the event bus rather than through setResult, so a
                    // listener for ActivityResultEvent receives RESULT_OK.
                    Events.post(new ActivityResultEvent(RESULT_OK, new Intent(mContext, FLCodePayPwdActivity.class)));
                    finish();
                } else if ("3028".equals(response.getCode())) {
                    hideLoadingProgress();
                    // The first button posts a false FLValidPasswordEvent and closes. The second
                    // posts the same event and opens the "sxpaysetting" route without finishing,
                    // so this screen stays beneath it.
                    FLEnableCodePayDialog.getInstance("您的密码连续输错5次，账户将被冻结24小时。", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Events.post(new FLValidPasswordEvent(provideId(), false));
                            finish();
                        }
                    }, "找回密码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Events.post(new FLValidPasswordEvent(provideId(), false));
                            Router.getInstance().openRouter(mContext, "sxpaysetting");
                        }
                    }).show(getSupportFragmentManager(), "mimadongjie");

                } else {
                    // Wrapping the server message in KidException reuses onFail, so server errors
                    // and transport errors show the same dialog.
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                // Confirming clears the grid and shows the keyboard again, so the next complete
                // entry sends a fresh request.
                ConfirmDialog.getInstance(ex.getMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        etPassword.clearPassword();
                        showKeyboard();
                    }
                }).show(getSupportFragmentManager(), "enbaleScanPay");
            }
        });
    }

    /**
     * Same flow as validPassword, but it calls enableCodePay and sends no paycode. On success the
     * caller gets RESULT_OK the same way.
     */
    private void enableScanPay(String psw) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        params.put("pwd", FLUIUtils.encrypt(psw));
        mFLCodePayService.enableCodePay(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> response, boolean isPretreatmentError) {
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    Events.post(new ActivityResultEvent(RESULT_OK, new Intent(mContext, FLCodePayPwdActivity.class)));
                    finish();
                } else if ("3028".equals(response.getCode())) {
                    hideLoadingProgress();
                    // Button order is the reverse of validPassword's. The first button closes and
                    // then opens "sxpaysetting", and the second only closes. Both post a false
                    // FLValidPasswordEvent first.
                    FLEnableCodePayDialog.getInstance("您的密码连续输错5次，账户将被冻结24小时。", "找回密码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Events.post(new FLValidPasswordEvent(provideId(), false));
                            finish();
                            Router.getInstance().openRouter(mContext, "sxpaysetting");
                        }
                    }, "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Events.post(new FLValidPasswordEvent(provideId(), false));
                            finish();

                        }
                    }).show(getSupportFragmentManager(), "mimadongjie");
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                // Failure uses FLEnableCodePayDialog here. Its button also requests focus on the
                // grid before showing the keyboard.
                FLEnableCodePayDialog.getInstance(ex.getMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        etPassword.clearPassword();
                        etPassword.requestFocus();
                        showKeyboard();
                    }
                }).show(getSupportFragmentManager(), "enbaleScanPay");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings, the event-bus registration and the keyboard.
        super.onDestroy();
        unbinder.unbind();
        Events.unregister(this);
        FLUIUtils.hideSoftKeyboard(etPassword);
        // The null check covers a destroy that happens before onCreateView created the service.
        if (mFLCodePayService != null) {
            mFLCodePayService.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out reports a false FLValidPasswordEvent tagged with provideId(), the same
        // signal the 3028 dialog buttons send.
        Events.post(new FLValidPasswordEvent(provideId(), false));
        super.onBackPressed();
    }

    public void onEventMainThread(FLEvent event) {
    }

}
