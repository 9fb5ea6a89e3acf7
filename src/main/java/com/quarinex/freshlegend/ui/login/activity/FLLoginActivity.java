/*
 * Hosts the login screen, which holds a phone-code login fragment and a password login fragment
 * that the two tabs switch between, plus a WeChat authorization path. Launch extras give an event
 * id, a login code and a splash flag; these are read once in onCreateView and echoed in every
 * success or cancel event posted. UserPresenter is attached to this activity and calls back
 * through showProgress, hideProgress, onFail, onBindPhone and onLoginSuccess. A WxAuthEvent
 * carrying a code sends that code to the presenter's WeChat login. A posted FLLoginSuccessEvent,
 * which loginSuccess itself posts, closes the screen.
 */
package com.quarinex.freshlegend.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.event.WxAuthEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.login.fragment.FLPasswordLoginFragment;
import com.quarinex.freshlegend.ui.login.fragment.FLPhoneNumberLoginFragment;
import com.quarinex.freshlegend.ui.login.mvp.UserPresenter;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.router.Router;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录页面
 */

public class FLLoginActivity extends BaseActivity implements UserPresenter.IWxViews,
        UserPresenter.ILoginViews {
    public static final String FROM_SPASH_PAGE = "fromSpashPage";
    public static String KEY_EVENTID = "eventid";
    public static String KEY_CODE = "code";
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_phone_login)
    TypeFaceTextView tvPhoneLogin;
    @BindView(R.id.tv_password_login)
    TypeFaceTextView tvPasswordLogin;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private Unbinder unbinder;
    private FLPhoneNumberLoginFragment flPhoneLoginFragment;
    private FLPasswordLoginFragment flPasswordLoginFragment;
    private FragmentManager fragmentManager;
    private UserPresenter mUserPresenter;
    /**
     * Set in openWxLogin so repeated taps send only one authorization request. It is cleared when
     * a WxAuthEvent arrives or when WeChat is not installed.
     */
    private boolean isOpen;

    /**
     * Default to -1 when the launch intent lacks the extra, for example when startActivity is
     * given a null bundle.
     */
    private int eventId;
    private int loginCode;
    private boolean fromSpashPage;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_login;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Registered before anything else so events posted while the screen sets up are received.
        // It is unregistered in onDestroy.
        Events.register(this);
        eventId = getIntent().getIntExtra(KEY_EVENTID, -1);
        loginCode = getIntent().getIntExtra(KEY_CODE, -1);
        fromSpashPage = getIntent().getBooleanExtra(FROM_SPASH_PAGE, false);
        unbinder = ButterKnife.bind(this);
        // The header height is derived from the screen width: a 1080 px wide screen gives
        // round(1080 / 1.99) = 543 px. A width of 0 gives 0, and the layout's own height is then
        // kept.
        int height = Math.round(ScreenUtils.getScreenWidth() / 1.99F);
        if (height != 0) {
            rlTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        mUserPresenter = new UserPresenter(this);
        mUserPresenter.attach(this);
        fragmentManager = getSupportFragmentManager();
        // A recreated screen gets both fragments back from the fragment manager, so they are
        // only created and added on first creation.
        flPhoneLoginFragment = (FLPhoneNumberLoginFragment) fragmentManager.findFragmentByTag("phone_login");
        flPasswordLoginFragment = (FLPasswordLoginFragment) fragmentManager.findFragmentByTag("password_login");
        if (flPhoneLoginFragment == null || flPasswordLoginFragment == null) {
            flPhoneLoginFragment = FLPhoneNumberLoginFragment.newInstance(null);
            flPasswordLoginFragment = FLPasswordLoginFragment.newInstance(null);
            fragmentManager.beginTransaction().add(R.id.fl_container, flPhoneLoginFragment, "phone_login").add
                    (R.id.fl_container, flPasswordLoginFragment, "password_login").commitAllowingStateLoss();
        }
        // Every creation, recreated or not, starts on the phone login tab.
        changeFragment(true);
    }

    /**
     * true shows the phone fragment and hides the password one; false does the reverse. Both
     * fragments must already be added, which onCreateView ensures. The keyboard is hidden so input
     * typed in the hidden tab does not keep it open.
     */
    private void changeFragment(boolean needPhoneLogin) {
        fragmentManager.beginTransaction().hide(needPhoneLogin ? flPasswordLoginFragment :
                flPhoneLoginFragment).show(needPhoneLogin ? flPhoneLoginFragment :
                flPasswordLoginFragment).commitAllowingStateLoss();
        hideKeyBoard();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        Events.unregister(this);
    }


    /**
     * The event may arrive with no code, for example when authorization did not finish. isOpen is
     * reset in every case so openWxLogin can be tried again.
     */
    public void onEventMainThread(WxAuthEvent event) {
        isOpen = false;
        if (event != null) {
            if (!TextUtils.isEmpty(event.getCode())) {
                String code = event.getCode();
                mUserPresenter.loginWx(code);
            }
        }
    }

    @OnClick({R.id.rl_close, R.id.tv_password_login, R.id.tv_phone_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                // Closing goes through onBackPressed so the cancel events are posted the same way
                // as for the back key.
                onBackPressed();
                break;
            case R.id.tv_phone_login:
                gotoPhoneLoginPage();
                break;
            case R.id.tv_password_login:
                changeFragment(false);

                // The tab styling mirrors gotoPhoneLoginPage: the active tab gets a white
                // background and accent text, and the other gets a transparent background and grey
                // text.
                tvPhoneLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_00000000));
                tvPhoneLogin.setTextColor(getResources().getColor(R.color.fl_color_333333));
                tvPasswordLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));
                tvPasswordLogin.setTextColor(getResources().getColor(R.color.fl_color_00baf7));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes through the default back handling first; routing and the cancel
        // events follow. Two different FLLoginCancelEvent classes are posted so listeners of
        // either type learn of the cancel, and CancelLoginEvent also carries loginCode.
        super.onBackPressed();
        if (fromSpashPage) {
            Router.getInstance().openRouter(mContext, "fl_store_list");
        }
        Events.post(new FLLoginCancelEvent(eventId));
        Events.post(new com.quarinex.kidsoder.ui.order.event.FLLoginCancelEvent(eventId));
        Events.post(new CancelLoginEvent(eventId, loginCode));
    }

    public void hideKeyBoard() {
        // peekDecorView returns null if the window has no decor yet; the keyboard is then not
        // touched.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void gotoPhoneLoginPage() {
        changeFragment(true);
        tvPhoneLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));
        tvPhoneLogin.setTextColor(getResources().getColor(R.color.fl_color_00baf7));
        tvPasswordLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_00000000));
        tvPasswordLogin.setTextColor(getResources().getColor(R.color.fl_color_333333));
    }

    /**
     * The store list opens only when login was reached from the splash page. The
     * FLLoginSuccessEvent posted here is the type onEventMainThread listens for, so this activity
     * finishes itself through that handler.
     */
    public void loginSuccess() {
        if (fromSpashPage) {
            Router.getInstance().openRouter(mContext, "fl_store_list");
        }
        Events.post(new LoginEvent(eventId, loginCode));
        Events.post(new FLLoginSuccessEvent(eventId));
        Events.post(new com.quarinex.kidsoder.ui.order.event.FLLoginSuccessEvent(eventId));
    }

    @Override
    public void showProgress() {
        showLoadingProgress();
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void onFail(String message) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBindPhone(String openid, String access_token) {
        Bundle bundle = new Bundle();
        bundle.putString("key_wx_openid", openid);
        bundle.putString("key_wx_access_token", access_token);
        Router.getInstance().openRouter(mContext, "sxbindaccount", bundle);
    }

    @Override
    public void onLoginSuccess(String uid, String skey, boolean isnew, boolean isFirstLogin) {
        loginSuccess();
    }

    public void openWxLogin() {
        if (!isOpen) {
            isOpen = true;
            String wxappid = "YOUR_WX_APP_ID";
            // The API object is created and registered on each call, not kept in a field.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, wxappid, true);
            wxApi.registerApp(wxappid);
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(this, R.string.login_no_wx_app, Toast.LENGTH_LONG).show();
                isOpen = false;
            } else {
                // isOpen stays true until a WxAuthEvent arrives in onEventMainThread.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "com.quarinex.freshlegend";
                wxApi.sendReq(req);
            }
        }
    }

    public void onEventMainThread(FLLoginSuccessEvent event) {
        finish();
    }

    /**
     * With a null bundle no extras are set, so eventId and loginCode read -1 and fromSpashPage
     * reads false.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FLLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
