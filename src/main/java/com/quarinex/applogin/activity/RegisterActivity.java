/*
 * Registration counterpart to the login screen. It is launched with the bundle built by
 * LoginActivity.goToRegister, keeps the same code, eventid and invite values, and hosts
 * RegisterCodeFragment with the whole bundle. Logged-in users are routed the same way as on the
 * login screen, but completion travels as a CountEvent. Its handler posts LoginEvent and
 * FinishLoginEvent, so both screens close. The presenter's listener is cleared and the event bus
 * unregistered in onDestroy.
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
import com.quarinex.applogin.fragment.RegisterCodeFragment;
import com.quarinex.applogin.eventbus.CancelHouseEvent;
import com.quarinex.applogin.eventbus.CountEvent;
import com.quarinex.applogin.eventbus.FinishLoginEvent;
import com.quarinex.applogin.model.ConsultantRespModel;
import com.quarinex.applogin.view.LoginBgView;
import com.quarinex.component.eventbus.BabyCompleteEvent;
import com.quarinex.component.eventbus.EventDispatcher;
import com.quarinex.component.eventbus.LoginEvent;

import app.login.callback.ResultCallback;

import app.login.LoginService;
import app.login.UserInfoListener;

import app.common.util.AppUtils;
import app.common.util.EventTracker;

import util.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResultCallback, UserInfoListener {

    /**
     * Same value as LoginActivity.REQUEST_CODE. Each activity receives only the results of its own
     * startForResult calls.
     */
    public static final int REQUEST_CODE = 100;

    private int code;
    private int eventId;

    private LoginService presenter;
    private LoginBgView loginBgView;

    private String inviteCode;
    private String extraValue;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RegisterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
        EventDispatcher.register(this);
    }

    /**
     * Missing extras finish the screen immediately, leaving presenter and loginBgView null; the
     * lifecycle methods guard against that.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        inviteCode = extras.getString("invite");

        presenter = new LoginService(this);
        presenter.setListener(this);
        code = extras.getInt("code");
        eventId = extras.getInt("eventid");
        extraValue = extras.getString("");

        loginBgView = (LoginBgView) findViewById(R.id.register_bg_view);

        findViewById(R.id.iv_back).setOnClickListener(this);

        // The fragment receives the full extras, including "key_phone_num" when it came from the
        // login screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, RegisterCodeFragment.newInstance(extras), "fragment_tag").commitAllowingStateLoss();
    }

    public void onEventMainThread(CancelHouseEvent event) {
        finish();
    }

    /**
     * CountEvents whose id differs from provideId() are ignored. A match reports LoginEvent with
     * the launch eventId and code.
     */
    public void onEventMainThread(CountEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }
        EventDispatcher.post(new LoginEvent(eventId, code));
        //finish前关闭LoginActivity
        EventDispatcher.post(new FinishLoginEvent());

        finish();
    }

    /**
     * Returning users see the success screen. The CountEvent is posted either way and closes both
     * this screen and the login screen.
     */
    public void onEventMainThread(BabyCompleteEvent event) {
        if (!event.isFirstLogin()) {
            LoginSuccessActivity.start(this, inviteCode, event.getLng(), event.getLat());
        }

        EventDispatcher.post(new CountEvent(provideId()));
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling as on the login screen, except that completion is signalled with
        // CountEvent.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                ConsultantRespModel.ConsultantData.ConsultantInfo consultantInfo = (ConsultantRespModel.ConsultantData.ConsultantInfo) data.getSerializableExtra("pa_info");
                boolean isFirstLogin =  data.getBooleanExtra("isFirstLogin", false);
                if(!isFirstLogin) {
                    LoginSuccessActivity.startWithConsultant(this, consultantInfo);
                }

                EventDispatcher.post(new CountEvent(provideId()));
            }
        }

    }

    @Override
    public void onRegisterClick(String phone) {

    }

    @Override
    public void onWechatLoginClick() {
        AppUtils.loginWithWeChat(this);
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
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(this, text);
        }
    }

    /**
     * Matches the login screen's routing, except that a returning user without an invite code
     * first sees the toast_already_register message.
     */
    @Override
    public void onLoggedIn(String uid, String skey, boolean isNewUser, boolean isFirstLogin, boolean isComplete) {
        if (isNewUser) {
            BindHousePreActivity.start(RegisterActivity.this, inviteCode);
        } else if (isFirstLogin) {
            BindHousePreActivity.startForResult(RegisterActivity.this, inviteCode, true, isComplete, REQUEST_CODE);
        } else {
            if(!TextUtils.isEmpty(inviteCode)) {
                LoginSuccessActivity.start(RegisterActivity.this, inviteCode,null,null);
                EventDispatcher.post(new CountEvent(provideId()));
            } else {
                ToastUtil.showResource(RegisterActivity.this, R.string.toast_already_register);
                EventDispatcher.post(new CountEvent(provideId()));
            }
        }

    }

    /**
     * Hides the keyboard using the decor view's window token when a decor view and input manager
     * exist.
     */
    public void hideSoftKeyboard() {
        View currentFocus = getWindow().peekDecorView();
        if (currentFocus != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager != null) {
                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon records a tracking event and then goes through the normal back handling.
        if (id == R.id.iv_back) {
            EventTracker.trackEvent("", "");
            onBackPressed();
        }
    }
}
