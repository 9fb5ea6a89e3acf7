/*
 * Shows the login screen, which first signs out the current account and then offers a phone-code
 * fragment, a password fragment stacked in one container, or WeChat authorization. Both fragments
 * are added once and toggled with hide/show, and the phone number typed in one is copied into the
 * other on each switch. WeChat login sets a busy flag, sends an auth request and waits for a
 * CodeEvent, whose code goes to LoginPresenter; the presenter answers through this activity's view
 * callbacks. A successful login posts a LoginEvent and backing out posts a CancelLoginEvent, both
 * carrying the event id and code read from the intent.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.event.CodeEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.usercenter.login.fragment.FLPasswordLoginFragment;
import com.quarinex.freshlegend.usercenter.login.fragment.FLPhoneNumberLoginFragment;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.router.Router;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.ConfigManager;
import account.AccountManager;
import app.login2.LoginPresenter;

public class FLLoginActivity extends BaseActivity implements LoginPresenter.LoginSuccessView, LoginPresenter.WeChatLoginView {
    /**
     * Intent extra keys. The ints read under them default to -1 when absent and are passed
     * unchanged into every LoginEvent or CancelLoginEvent this screen posts.
     */
    public static String eventIdExtra = "eventid";
    public static String codeExtra = "code";

    /**
     * When this boolean extra is true, both a successful login and backing out also open the
     * "fl_store_list" route.
     */
    public static final String FROM_SPLASH_PAGE_KEY = "fromSpashPage";

    private Unbinder unbinder;

    private int eventId;
    private int code;
    private LoginPresenter presenter;
    private FLPhoneNumberLoginFragment phoneLoginFragment;
    private FLPasswordLoginFragment passwordLoginFragment;
    private FragmentManager fragmentManager;
    /**
     * True while a WeChat auth request is outstanding, so repeated taps send only one request. It
     * is cleared on resume, when a CodeEvent arrives, or when WeChat is not installed.
     */
    private boolean wxRequesting;
    private boolean fromSplashPage;

    @BindView(R2.id.tv_phone_login)
    TypeFaceTextView tvPhoneLogin;
    @BindView(R2.id.tv_password_login)
    TypeFaceTextView tvPasswordLogin;
    @BindView(R2.id.fl_container)
    FrameLayout flContainer;
    @BindView(R2.id.rl_top)
    RelativeLayout rlTop;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The current account is logged out before anything else, so the login flow starts without
        // a session.
        AccountManager.getInstance().logout();

        EventBusHelper.register(this);
        eventId = getIntent().getIntExtra(eventIdExtra, -1);
        code = getIntent().getIntExtra(codeExtra, -1);
        fromSplashPage = getIntent().getBooleanExtra(FROM_SPLASH_PAGE_KEY, false);
        unbinder = ButterKnife.bind(this);
        int width = ScreenUtils.getScreenWidth();
        // The header keeps a fixed ratio to the screen width: a width of 1080 gives 1080 / 1.99 =
        // 542.7, rounded to 543. A height of 0, as when the width reads 0, leaves the layout's own
        // size in place.
        int height = Math.round(width / 1.99f);
        if (height != 0) {
            rlTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // The presenter reports loading, errors, login success and WeChat bind results back
        // through this activity's view methods.
        presenter = new LoginPresenter(this);
        presenter.setView(this);
        fragmentManager = getSupportFragmentManager();
        // A recreated screen gets both fragments back from the fragment manager, so they are
        // only created and added on first creation.
        phoneLoginFragment = (FLPhoneNumberLoginFragment) fragmentManager.findFragmentByTag("phone_login");
        passwordLoginFragment = (FLPasswordLoginFragment) fragmentManager.findFragmentByTag("password_login");
        // If either fragment is missing, both are replaced by new instances under the same tags,
        // so the lookup above finds them after a recreation.
        if (phoneLoginFragment == null || passwordLoginFragment == null) {
            phoneLoginFragment = FLPhoneNumberLoginFragment.newInstance(null);
            passwordLoginFragment = FLPasswordLoginFragment.newInstance(null);
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, phoneLoginFragment, "phone_login")
                    .add(R.id.fl_container, passwordLoginFragment, "password_login")
                    .commitAllowingStateLoss();
        }
        // Phone login is the visible tab on every start, including after recreation.
        switchFragment(true);
    }

    /**
     * Both fragments stay attached, and switching only hides one and shows the other, so each
     * keeps its typed input. The keyboard is closed after every switch.
     */
    private void switchFragment(boolean isPhone) {
        fragmentManager.beginTransaction()
                .hide(isPhone ? passwordLoginFragment : phoneLoginFragment)
                .show(isPhone ? phoneLoginFragment : passwordLoginFragment)
                .commitAllowingStateLoss();
        hideKeyboard();
    }

    @Override
    public void onAttachViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusHelper.unregister(this);
    }

    /**
     * The password branch mirrors selectPhoneLogin. It copies the phone number across, shows the
     * password fragment and swaps the highlight colors of the two tabs.
     */
    @OnClick({R2.id.tv_phone_login, R2.id.tv_password_login, R2.id.rl_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_phone_login) {
            selectPhoneLogin();
        } else if (id == R.id.tv_password_login) {
            passwordLoginFragment.setEtPhone(phoneLoginFragment.getPhone());
            switchFragment(false);
            tvPhoneLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_00000000));
            tvPhoneLogin.setTextColor(getResources().getColor(R.color.fl_color_333333));
            tvPasswordLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));
            tvPasswordLogin.setTextColor(getResources().getColor(R.color.fl_color_00baf7));
        } else if (id == R.id.rl_close) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first. The store-list route and the cancel event
        // follow, and the cancel event carries the same eventId and code that a LoginEvent would.
        super.onBackPressed();
        if (fromSplashPage) {
            Router.getInstance().openRoute(context, "fl_store_list");
        }
        EventBusHelper.post(new CancelLoginEvent(eventId, code));
    }

    public void hideKeyboard(){
        // peekDecorView returns null before the window's decor exists, and then there is no window
        // to close the keyboard for.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    public void selectPhoneLogin() {
        phoneLoginFragment.setEtPhone(passwordLoginFragment.getPhone());
        switchFragment(true);
        tvPhoneLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));
        tvPhoneLogin.setTextColor(getResources().getColor(R.color.fl_color_00baf7));
        tvPasswordLogin.setBackgroundColor(getResources().getColor(R.color.fl_color_00000000));
        tvPasswordLogin.setTextColor(getResources().getColor(R.color.fl_color_333333));
    }

    /**
     * The LoginEvent handler below finishes this screen when such an event arrives.
     */
    public void postLoginEvent() {
        if (fromSplashPage) {
            Router.getInstance().openRoute(context, "fl_store_list");
        }
        EventBusHelper.post(new LoginEvent(eventId, code));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app resumes this screen, and that clears the busy flag, so a
        // cancelled authorization does not block the next tap.
        wxRequesting = false;
    }

    public void onEventMainThread(CodeEvent event) {
        // The flag is cleared even for an empty code, so the user can retry. Only a non-empty code
        // is sent to the presenter.
        wxRequesting = false;
        if (event != null && !TextUtils.isEmpty(event.getCode())) {
            String code = event.getCode();
            presenter.loginWithWeChat(code);
        }
    }

    // 登录完成结束登录界面
    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    @Override
    public void showError(String msg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoginSuccess(String uid, String skey, boolean isNewUser, boolean isNewUserFirstLogin) {
        postLoginEvent();
    }

    @Override
    public void onWeChatBind(String openId, String access_token) {
        // The WeChat open id and access token go to the "sxbindaccount" route under the two keys
        // below.
        Bundle bundle = new Bundle();
        bundle.putString("key_wx_openid", openId);
        bundle.putString("key_wx_access_token", access_token);
        Router.getInstance().openRouteWithExtras(context, "sxbindaccount", bundle);
    }

    public void startWxLogin() {
        // A second call while a request is outstanding returns at once. The flag is set before any
        // SDK work, so even a fast double tap sends only one request.
        if (wxRequesting) {
            return;
        }
        wxRequesting = true;
        String appId = ConfigManager.getInstance().getWxAppId();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, appId, true);
        wxapi.registerApp(appId);
        // When the app is missing no request is sent, and the flag is cleared so a later tap can
        // try again.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.login_no_wx_app, Toast.LENGTH_LONG).show();
            wxRequesting = false;
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The request asks for the user-info scope and carries a fixed state string, which the
        // auth response echoes back.
        req.scope = "snsapi_userinfo";
        req.state = "com.quarinex.freshlegend";
        wxapi.sendReq(req);
    }

    /**
     * Extras are copied only when a bundle is given; init reads the splash flag, eventIdExtra and
     * codeExtra from them.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FLLoginActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
