/*
 * Collects a new payment password twice through a grid input and submits it to the wallet service.
 * The password listener puts the first complete entry in firstPwd and each later one in secondPwd,
 * and shows the finish button only once a second entry exists. Tapping finish compares the two
 * entries. A match hides the keyboard and sends the encrypted password with the verify code from
 * the launching intent, while a mismatch or any request failure goes back to the first-entry state
 * through changeStatues. On success the activity posts FLSettingPwdSucessEvent and finishes when
 * it receives that event, as do the other screens registered for it.
 */
package com.quarinex.freshlegend.ui.wallet;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.wallet.events.FLSettingPwdSucessEvent;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

public class FLSettingPwdActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.tv_tip)
    TypeFaceTextView tvTip;
    @BindView(R.id.et_password)
    GridPasswordView etPassword;
    @BindView(R.id.tv_finish)
    TypeFaceTextView tvFinish;
    /**
     * Released in onDestroy to undo the ButterKnife binding made in onCreateView.
     */
    private Unbinder unbinder;

    private FLWalletService mFLWalletService;

    /**
     * An empty firstPwd means the first entry is still awaited; onInputFinish and changeStatues
     * both rely on this sentinel, so it must start as an empty string and not null.
     */
    private String firstPwd = "";
    private String secondPwd = "";
    /**
     * Read from the key_verify_code extra and sent unchanged as verifycode; stays null when the
     * intent carries no extras.
     */
    private String mVerifycode;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_setting_pwd;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        Events.register(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "密码设置");
        Window window = getWindow();
        // Requests the soft keyboard to be visible on entry so the grid can be typed into at once.
        if (window != null)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        etPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Example: a full entry of 123456 while firstPwd is empty is stored as firstPwd,
                // the tip changes and the grid is cleared; the next full entry takes the else
                // branch and becomes secondPwd, and any further entry only overwrites secondPwd.
                if (firstPwd.equals("")) {
                    tvFinish.setVisibility(View.GONE);
                    firstPwd = psw;
                    tvTip.setText("请确认密码");
                    etPassword.clearPassword();


                } else {
                    secondPwd = psw;
                    tvFinish.setVisibility(View.VISIBLE);
                }
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mVerifycode = bundle.getString("key_verify_code");
        }
        mFLWalletService = new FLWalletService();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        Events.unregister(this);
        if (mFLWalletService != null) {
            mFLWalletService.cancel();
        }
    }


    @OnClick({R.id.tv_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // onInputFinish shows the finish button only after assigning secondPwd; a mismatch
                // restarts from the first entry instead of just clearing the confirmation.
                if (!firstPwd.equals(secondPwd)) {
                    ToastUtils.showToast("两次密码不一致");
                    changeStatues();
                } else {
                    hideKeyBoard();
                    setPassWord();
                }
                break;
        }
    }

    private void setPassWord() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("skey", AccountManager.getInstance().getAccount().getSkey());
        // Only the confirmed value is sent, passed through FLUIUtils.encrypt; at this point it
        // equals firstPwd.
        params.put("password", FLUIUtils.encrypt(secondPwd));//加密
        params.put("verifycode", mVerifycode);

        mFLWalletService.setPassword(params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingProgress();
            }


            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> response, boolean isPretreatmentError) {
                // The screen is not closed here; onEventMainThread closes it when it receives the
                // posted event. A rejected response is sent to onFail so it gets the same cleanup
                // as a request failure.
                if (response.isSuccess()) {
                    hideLoadingProgress();
                    ToastUtils.showToast("支付密码设置成功");
                    Events.post(new FLSettingPwdSucessEvent(provideId()));
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingProgress();
                ToastUtils.showToast(ex.getMessage());
                // Going back to the first-entry state makes the user type both entries again after
                // any failure.
                changeStatues();
            }
        });

    }

    /**
     * Resets only the first-entry state; secondPwd keeps its value, but onInputFinish reassigns it
     * before the finish button becomes visible again.
     */
    private void changeStatues() {
        firstPwd = "";
        tvTip.setText("请设置密码");
        etPassword.clearPassword();
        tvFinish.setVisibility(View.GONE);
    }


    public void hideKeyBoard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Receives FLSettingPwdSucessEvent posted through Events, including the one setPassWord posts
     * on success, and closes this screen.
     */
    public void onEventMainThread(FLSettingPwdSucessEvent settingPwdSucessEvent) {
        finish();
    }

}
