/*
 * Runs the login screen. The static launcher either jumps straight to the success screen or starts
 * this activity with the caller's bundle, whose "code", "eventid" and "invite" values are kept for
 * later. The screen first shows a login-type selection fragment, can swap in a phone-login
 * fragment, and logs in with WeChat authorization codes that arrive as CodeHolder events through
 * LoginService. Every successful path ends by posting a CodeEvent tagged with provideId(); this
 * screen's own handler answers it with a LoginEvent and finishes. The screen registers on the
 * event bus in onCreate and unregisters in onDestroy.
 */
package com.quarinex.applogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarinex.applogin.R;
import com.quarinex.applogin.fragment.LoginContainerFragment;
import com.quarinex.applogin.fragment.LoginTypeSelectFragment;
import com.quarinex.applogin.eventbus.CancelHouseEvent;
import com.quarinex.applogin.eventbus.CodeEvent;
import com.quarinex.applogin.eventbus.CodeHolder;
import com.quarinex.applogin.eventbus.FinishLoginEvent;
import com.quarinex.applogin.exception.KwBindPhoneException;
import com.quarinex.applogin.model.ConsultantRespModel;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.applogin.view.LoginBgView;
import com.quarinex.component.eventbus.BabyCompleteEvent;
import com.quarinex.component.eventbus.CancelLoginEvent;
import com.quarinex.component.eventbus.EventDispatcher;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;

import app.login.PairListener;
import app.login.LoginService;
import app.login.UserInfoListener;

import app.login.callback.ResultCallback;

import app.common.util.AppUtils;

import app.core.AuthAccount;
import app.core.Internal;

import util.StatusBarUtils;
import util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements LoginTypeSelectFragment.PhoneLoginListener, ResultCallback, UserInfoListener, PairListener {

    /**
     * Request code passed to BindHousePreActivity.startForResult in onLoggedIn and checked again
     * in onActivityResult.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Launch extras, also handed unchanged to LoginContainerFragment when phone login is
     * requested.
     */
    private Bundle extras;
    /**
     * Caller-supplied values echoed back in LoginEvent and CancelLoginEvent and forwarded to
     * RegisterActivity; getInt yields 0 when a key is absent.
     */
    private int code;
    private int eventId;

    private LoginService presenter;
    private LoginBgView loginBgView;

    private String inviteCode;
    private String extraValue;

    /**
     * With "login" set to true in the bundle, this screen is skipped and LoginSuccessActivity
     * opens with the bundle's invite code and no coordinates. A null bundle still starts the
     * screen, but initData then finishes it because the intent carries no extras.
     */
    public static void start(Context context, Bundle bundle) {

        if(bundle != null && bundle.getBoolean("login")){
            LoginSuccessActivity.start(context, bundle.getString("invite"), null, null);
            return;
        }

        Intent intent = new Intent(context, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        EventDispatcher.register(this);
    }

    /**
     * Without extras the screen finishes at once and presenter stays null, which is why later uses
     * of presenter and loginBgView check for null.
     */
    private void initData() {
        this.extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        inviteCode = extras.getString("invite");
        presenter = new LoginService(this);
        presenter.setListener(this);
        this.code = extras.getInt("code");
        this.eventId = extras.getInt("eventid");
        this.extraValue = extras.getString("");
        loginBgView = (LoginBgView) findViewById(R.id.login_bg_view);
        // The type-selection fragment goes in under "fragment_tag", the same tag the phone-login
        // fragment later replaces it with.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, LoginTypeSelectFragment.getInstance(), "fragment_tag").commitAllowingStateLoss();
    }

    /**
     * RegisterActivity posts FinishLoginEvent when registration completes, so this screen does not
     * stay underneath it.
     */
    public void onEventMainThread(final FinishLoginEvent event) {
        finish();
    }

    public void onEventMainThread(final CancelHouseEvent event) {
        finish();
    }

    /**
     * CodeEvents with an id other than provideId() are ignored. A matching one reports completion
     * to the caller with the launch eventId and code, then closes the screen.
     */
    public void onEventMainThread(CodeEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        EventDispatcher.post(new LoginEvent(eventId, code));
        finish();
    }

    /**
     * Returning users see the success screen with the event's coordinates. A CodeEvent is posted
     * in every case, so the handler above reports completion and closes this screen.
     */
    public void onEventMainThread(BabyCompleteEvent event) {
        if (!event.isFirstLogin()) {
            LoginSuccessActivity.start(this, inviteCode, event.getLng(), event.getLat());
        }

        EventDispatcher.post(new CodeEvent(provideId()));
    }

    /**
     * Uses the decor view's window token and does nothing if the window, decor view or input
     * manager is missing.
     */
    public void hideSoftKeyboard() {
        if (getWindow() == null) {
            return;
        }
        View currentFocus = getWindow().peekDecorView();
        if (currentFocus != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager != null) {
                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Passes the typed phone under "key_phone_num" together with the launch values, so a
     * completion on the register screen reports the same eventid and code.
     */
    public void goToRegister(String phone) {
        Bundle extras = new Bundle();
        extras.putString("key_phone_num", phone);
        extras.putInt("code", code);
        extras.putInt("eventid", eventId);
        extras.putString("", extraValue);
        extras.putString("invite", inviteCode);
        RegisterActivity.start(this, extras);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginBgView != null) {
            loginBgView.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loginBgView != null) {
            loginBgView.pause();
        }
    }

    /**
     * clearListener detaches this activity from the presenter so no callbacks reach it after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(loginBgView != null) {
            loginBgView.stop();
        }

        if (presenter != null) {
            presenter.clearListener();
        }
        EventDispatcher.unregister(this);
    }

    /**
     * If an account object exists but its uid or skey is empty, CancelLoginEvent tells the caller
     * the login did not complete. If Internal or its account is null, nothing is posted. The
     * slide-down exit animation is applied on every finish.
     */
    @Override
    public void finish() {
        if(Internal.getInstance() != null && Internal.getInstance().getAuthAccount() != null) {
            AuthAccount authAccount = Internal.getInstance().getAuthAccount();
            if(TextUtils.isEmpty(authAccount.getUid()) || TextUtils.isEmpty(authAccount.getSkey())) {
                EventDispatcher.post(new CancelLoginEvent(eventId, code));
            }
        }
        super.finish();
        overridePendingTransition(0, R.anim.push_down_out);
    }

    // Logs in with the authorization code carried by the event
    public void onEventMainThread(CodeHolder event) {
        // Null events and empty codes are ignored, and nothing happens when initData left
        // presenter null.
        if (event == null || TextUtils.isEmpty(event.getCode())) {
            return;
        }

        String code = event.getCode();

        if (presenter != null) {
            showLoadingProgress();
            // The request runs on the io scheduler and delivers its result on the main thread.
            // bindToLifecycle ties the subscription to this activity's lifecycle.
            presenter.loginWithWechat(code).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Consumer<LoginRespModel>() {
                @Override
                public void accept(LoginRespModel loginRespModel) throws Exception {
                    onLoginSuccess(loginRespModel);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                    onLoginFailure(throwable);
                }
            });
        }
    }

    /**
     * The loading indicator is hidden first in every case. KwBindPhoneException leads to
     * BindPhoneActivity with its openId and access token. KidException shows its own message, and
     * any other error shows the generic login_fail text.
     */
    private void onLoginFailure(Throwable throwable) {
        hideLoadingProgress();
        if (throwable instanceof KwBindPhoneException) {
            onBindPhoneRequired(((KwBindPhoneException) throwable).getOpenId(), ((KwBindPhoneException) throwable).getAccessToken());
        } else if (throwable instanceof KidException) {
            showError(throwable.getMessage());
        } else {
            showError(getString(R.string.login_fail));
        }
    }

    /**
     * The response entity's fields go through onLoggedIn, the same routing the other login paths
     * use.
     */
    private void onLoginSuccess(LoginRespModel loginRespModel) {
        hideLoadingProgress();
        LoginRespModel.LoginEntity entity = loginRespModel.getData();
        onLoggedIn(entity.getUid(), entity.getSkey(), entity.isNewUser(), entity.isFirstLogin(), entity.isComplete());
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setupStatusBar((Activity)this, null);
    }

    /**
     * Only RESULT_OK with data counts; a cancelled result leaves this screen open. A missing
     * isFirstLogin extra defaults to false, so the success screen with the consultant is shown
     * before the CodeEvent closes the flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                ConsultantRespModel.ConsultantData.ConsultantInfo consultantInfo = (ConsultantRespModel.ConsultantData.ConsultantInfo) data.getSerializableExtra("pa_info");
                boolean isFirstLogin =  data.getBooleanExtra("isFirstLogin", false);
                if(!isFirstLogin) {
                    LoginSuccessActivity.startWithConsultant(this, consultantInfo);
                }

                EventDispatcher.post(new CodeEvent(provideId()));
            }
        }

    }

    @Override
    public void onWechatLoginClick() {
        AppUtils.loginWithWeChat(this);
    }

    @Override
    public void onRegisterClick(String phone) {
        goToRegister(phone);
    }

    @Override
    public void onPhoneLoginRequested() {
        // Replaces the type selector under the same tag and hands the phone-login fragment the
        // launch extras.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, LoginContainerFragment.newInstance(extras), "fragment_tag").commitAllowingStateLoss();
    }

    @Override
    public void onBindPhoneRequired(String openId, String dataToken) {
        BindPhoneActivity.launch(this, openId, dataToken, provideId(), inviteCode);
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
    public void showError(String text) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(this, text);
        }
    }

    /**
     * New users go to BindHousePreActivity without awaiting a result. First-time logins start it
     * for REQUEST_CODE, so onActivityResult completes the flow. Everyone else completes at once.
     * For example, isNewUser false, isFirstLogin false and an empty inviteCode post only a
     * CodeEvent, and the screen then finishes through the CodeEvent handler.
     */
    @Override
    public void onLoggedIn(String uid, String skey, boolean isNewUser, boolean isFirstLogin, boolean isComplete) {


        if (isNewUser) {
            BindHousePreActivity.start(LoginActivity.this, inviteCode);
        } else if (isFirstLogin) {

            BindHousePreActivity.startForResult(LoginActivity.this, inviteCode, true, isComplete, REQUEST_CODE);

        } else {

            if(!TextUtils.isEmpty(inviteCode)) {
                LoginSuccessActivity.start(LoginActivity.this, inviteCode, null, null);
                EventDispatcher.post(new CodeEvent(provideId()));
            } else {
                EventDispatcher.post(new CodeEvent(provideId()));
            }

        }
    }
}
