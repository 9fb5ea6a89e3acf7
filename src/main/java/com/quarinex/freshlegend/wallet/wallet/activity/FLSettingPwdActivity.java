/*
 * Collects a new payment password by asking for it twice in a grid input, then sends it to the
 * wallet API with the verify code passed in by the caller. A listener set in initView stores the
 * first complete entry in password and the second in confirmPassword. onClick compares the two and
 * calls submitPassword on a match. On success the activity posts FLSettingPwdSucessEvent, which
 * its own onEventMainThread turns into finish(). A mismatch or failure goes through resetInput,
 * which starts the two-step entry over.
 */
package com.quarinex.freshlegend.wallet.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.RefreshEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.event.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.freshlegend.wallet.R;

import java.util.HashMap;
import java.util.Map;

import usermanager.UserManager;
import walletapi.ActiveRechargeApi;

public class FLSettingPwdActivity extends BaseActivity {

    @BindView(R.id.et_pay_password)
    GridPasswordView etPassword;

    /**
     * Empty means no first entry has been taken yet; onInputFinish uses that to decide whether an
     * entry is the first one or the confirmation, and resetInput empties it to restart.
     */
    private String password = "";
    /**
     * Holds the second entry; only this value is encrypted and sent, after onClick has checked
     * that it equals password.
     */
    private String confirmPassword = "";

    @BindView(R.id.tv_finish)
    TypeFaceTextView tvFinish;

    @BindView(R.id.tv_tip)
    TypeFaceTextView tvTip;


    @BindView(R.id.wallet_title_bar)
    TitleBarLayout titleBar;
    private Unbinder unbinder;

    private ActiveRechargeApi request;

    /**
     * Read from the "key_verify_code" extra; it stays null when the intent has no extras, and it
     * is sent as is in the verifycode field.
     */
    private String  verifyCode;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_setting_pwd;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView(Bundle bundle) {
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "密码设置");

        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        etPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            // The first complete input is stored, the second one confirms it
            @Override
            public void onInputFinish(String psw) {
                // Example: typing 123456 while password is empty stores it, changes the tip text
                // and clears the grid; typing 654321 next lands in the else branch as
                // confirmPassword and shows the finish view.
                if (password.equals("")) {
                    tvFinish.setVisibility(View.GONE);
                    password = psw;
                    tvTip.setText("请确认密码");
                    etPassword.clearPassword();
                } else {
                    confirmPassword = psw;
                    tvFinish.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(String psw) {

            }
        });


        Bundle bundlex = getIntent().getExtras();
        if (bundlex != null) {
            verifyCode = bundlex.getString("key_verify_code");
        }
        request = new ActiveRechargeApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.unregister(this);
        if (request != null) {
            request.cancel();
        }

    }


    @OnClick(R.id.tv_finish)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_finish) {
            // A mismatch restarts the whole entry: for example, 123456 then 654321 shows a toast,
            // and resetInput empties password so the next complete entry is treated as the first
            // again.
            if (!password.equals(confirmPassword)) {
                ToastUtils.showToast("两次密码不一致");
                resetInput();
            } else {
                hideKeyboard();
                submitPassword();
            }

        }
    }


    private void submitPassword() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        // The confirmed password goes through FreshLegendUtils.rsaEncrypt before it is put in the
        // request map; the other fields are sent as stored.
        map.put("password", FreshLegendUtils.rsaEncrypt(confirmPassword));
        map.put("verifycode", verifyCode);
        request.setPayPassword(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> response, boolean cache) {
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    ToastUtils.showToast("支付密码设置成功");
                    // Posting the success event closes this screen through onEventMainThread, with
                    // provideId() passed along; RefreshEvent is posted for other listeners.
                    EventBus.post(new FLSettingPwdSucessEvent(provideId()));
                    EventBus.post(new RefreshEvent());

                } else {
                    // A response that arrives but reports failure is routed to onFail with the
                    // server message, so progress is hidden and input is reset the same way as for
                    // a transport error.
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                resetInput();

            }

        });

    }

    /**
     * Returns the screen to the first of the two entry steps: the tip, grid and finish view go
     * back to how they are before any input.
     */
    private void resetInput() {
        password = "";
        tvTip.setText("请设置密码");
        etPassword.clearPassword();
        tvFinish.setVisibility(View.GONE);

    }

    public void hideKeyboard() {
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    public void onEventMainThread(FLSettingPwdSucessEvent event) {
        finish();
    }

}
