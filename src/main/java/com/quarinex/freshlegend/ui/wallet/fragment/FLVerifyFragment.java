/*
 * Verifies the signed-in user by SMS code before opening the pay-password setup route. The phone
 * field is filled from the current account when the view is created. The get-code button calls the
 * inherited fetchLoginCode, which reads the phone, code view, business id and presenter from the
 * overrides here. The next button then passes the typed code to the sxsetpaypassword route.
 */
package com.quarinex.freshlegend.ui.wallet.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.ui.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.ui.login.fragment.CodeFragment;
import com.quarinex.freshlegend.ui.login.mvp.UserPresenter;
import com.quarinex.freshlegend.widget.countdown.FLCountDownButton;
import com.quarinex.router.Router;

public class FLVerifyFragment extends CodeFragment {
    @BindView(R.id.tv_phone)
    TypeFaceTextView tvPhone;
    @BindView(R.id.et_verify_code)
    TypeFaceEditText etVerifyCode;
    @BindView(R.id.get_code)
    FLCountDownButton getCode;
    @BindView(R.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    @BindView(R.id.tv_next)
    TypeFaceTextView tvNext;

    private Unbinder unbinder;
    // 协议是否被选中
    private boolean isProtocolSelected = true;

    private UserPresenter userPresenter;

    public static FLVerifyFragment newInstance(Bundle bundle) {
        FLVerifyFragment flVerifyFragment = new FLVerifyFragment();
        flVerifyFragment.setArguments(bundle);
        return flVerifyFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created and attached here, after binding; getUserPresenter returns this
        // instance to the base class.
        userPresenter = new UserPresenter(mContext);
        userPresenter.attach(this);
        tvPhone.setText(AccountManager.getInstance().getAccount().getPhone());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_verify;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
    }

    @Override
    protected TextView findCodeView() {
        // The countdown button is handed to the base class as the code view.
        return getCode;
    }

    @Override
    protected String getPhone() {
        // Reads back the number shown from the account, trimmed.
        return tvPhone.getText().toString().trim();
    }

    @Override
    protected String createBusid() {
        return "106";
    }

    @Override
    protected UserPresenter getUserPresenter() {
        return this.userPresenter;
    }

    @Override
    public void showProgress() {
        super.showLoadingProgress();
        // Showing progress also hides the keyboard, but only when the fragment is hosted by
        // FLLoginActivity.
        hideKeyBoard();

    }

    @Override
    public void hideProgress() {
        super.hideLoadingProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are unbound in onDestroy, after the base teardown has run.
        unbinder.unbind();
    }

    private void opennext() {
        String phone = String.valueOf(tvPhone.getText()).trim();
        String code = String.valueOf(etVerifyCode.getText()).trim();
        Bundle bundle = new Bundle();
        bundle.putString("key_verify_code", code);
        // The route receives the trimmed code under key_verify_code.
        Router.getInstance().openRouter(mContext, "sxsetpaypassword", bundle);
    }


    private void hideKeyBoard() {
        Activity activity = getActivity();
        // Does nothing unless the fragment is attached and its activity is an FLLoginActivity.
        if (isAdded() && activity != null && activity instanceof FLLoginActivity) {
            FLLoginActivity loginActivity = (FLLoginActivity) activity;
            loginActivity.hideKeyBoard();
        }
    }

    private void cleanPhone() {
        tvPhone.setText("");
    }


    @OnClick({R.id.get_code, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // The get-code button starts the inherited code request for the phone shown.
                fetchLoginCode();
                break;
            case R.id.tv_next:
                opennext();
                break;
        }
    }
}
