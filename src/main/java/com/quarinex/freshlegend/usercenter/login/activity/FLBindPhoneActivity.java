/*
 * Binds a phone number to a WeChat login using the open id and access token passed in the intent.
 * Once a valid number is typed, LoginManager is asked whether an image code is required, and
 * onPicCodeReceived shows or hides that row. sendCode then requests the SMS code, and a successful
 * send starts a 60-second countdown on the get-code button. login submits the phone, SMS code and
 * WeChat credentials. Success posts a LoginEvent and closes the screen. The fields countdown,
 * picCodeRequired, picCodeToken and agreeProtocol are shared by the watchers, click handlers and
 * LoginManager callbacks to decide which buttons are enabled.
 */
package com.quarinex.freshlegend.usercenter.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.login2.LoginManager;

import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.R2;
import com.quarinex.freshlegend.util.TitleBarUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.util.ValidationUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

public class FLBindPhoneActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener, LoginManager.ExtendedLoginListener {

    @BindView(R2.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R2.id.et_phone)
    TypeFaceEditText mEtPhone;
    @BindView(R2.id.v_line_1)
    View vLine1;
    @BindView(R2.id.et_verify_code)
    TypeFaceEditText mEtCode;
    @BindView(R2.id.get_code)
    TypeFaceTextView mTvCode;
    @BindView(R2.id.v_line_3)
    View vLine3;
    @BindView(R2.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    @BindView(R2.id.v_line_2)
    View vLine2;
    @BindView(R2.id.tv_login)
    TypeFaceTextView mTvBind;
    @BindView(R2.id.tv_protocol)
    TypeFaceTextView mTvProtocol;
    @BindView(R2.id.et_pic_verify_code)
    TypeFaceEditText mEtPicCode;
    @BindView(R2.id.v_line_4)
    View vLine4;
    @BindView(R2.id.iv_pic_verify)
    ImageView mIvPicCode;
    @BindView(R2.id.rl_pic_verify)
    RelativeLayout mLlPicVerify;
    @BindView(R2.id.tv_label)
    TypeFaceTextView tvLabel;

    private Unbinder unbinder;

    private String wxOpenId;
    private String wxAccessToken;
    private LoginManager loginManager;

    /**
     * Read from the intent (0 when absent) and sent back in the LoginEvent after a successful
     * bind.
     */
    private int eventId;
    /**
     * Number last submitted for an SMS code; onSuccess puts it into the confirmation toast.
     */
    private String phone;

    /**
     * Set by onPicCodeReceived. The token is sent with the image code in requestVerifyCode.
     */
    private boolean picCodeRequired;
    private String picCodeToken;

    private boolean agreeProtocol = true;

    private TextWatcher phoneWatcher;
    private TextWatcher codeWatcher;
    private TextWatcher picCodeWatcher;

    /**
     * 0 means no countdown is running; during a countdown it runs from 1 to 60, counting seconds
     * already elapsed.
     */
    private int countdown;
    private Handler handler;

    /**
     * Must run before addTextWatchers, which registers the watchers created at the end of this
     * method.
     */
    private void initIntent() {
        Intent intent = getIntent();
        wxOpenId = intent.getStringExtra("key_wx_openid");
        wxAccessToken = intent.getStringExtra("key_wx_access_token");
        eventId = intent.getIntExtra("key_event_id", 0);
        loginManager = new LoginManager(this);
        loginManager.setListener(this);
        handler = new Handler();
        createTextWatchers();
    }

    private void addTextWatchers() {
        mEtPhone.addTextChangedListener(phoneWatcher);
        mEtCode.addTextChangedListener(codeWatcher);
        mEtPicCode.addTextChangedListener(picCodeWatcher);
    }

    private void createTextWatchers() {
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bind button needs all of these: protocol agreed, phone and SMS code
                // non-blank, and image code non-blank when one is required.
                mTvBind.setEnabled(
                        agreeProtocol &&
                                !TextUtils.isEmpty(mEtPhone.getText().toString().trim()) &&
                                !TextUtils.isEmpty(mEtCode.getText().toString().trim()) &&
                                (!picCodeRequired || !TextUtils.isEmpty(mEtPicCode.getText().toString().trim())));
            }

            @Override
            public void afterTextChanged(Editable s) {

                // 检查该手机号是否需要图形验证码
                if (ValidationUtils.isPhoneNumber(mEtPhone.getText().toString().trim())) {
                    // Every edit that leaves a valid number runs the check again, so each such
                    // keystroke sends a new request.
                    requestSmsCode();
                }
            }
        };

        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone watcher, so editing either field recomputes the bind
                // button.
                mTvBind.setEnabled(
                        agreeProtocol &&
                                !TextUtils.isEmpty(mEtPhone.getText().toString().trim()) &&
                                !TextUtils.isEmpty(mEtCode.getText().toString().trim()) &&
                                (!picCodeRequired || !TextUtils.isEmpty(mEtPicCode.getText().toString().trim())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        picCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Get-code is enabled only while the image code field has non-blank text and no
                // countdown is running.
                mTvCode.setEnabled(countdown == 0 && !TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * 检查该手机号是否需要图形验证码
     */
    private void requestSmsCode() {

        String phoneNumber = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (!ValidationUtils.isPhoneNumber(phoneNumber)) {
            Toast.makeText(this, R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
            return;
        }

        // 禁用图形验证码 防止重复点击
        mIvPicCode.setEnabled(false);
        // The image view stays disabled until onPicCodeReceived re-enables it, so taps on it
        // cannot stack requests while one is pending.
        loginManager.checkNeedPicCode("102", phoneNumber);
    }


    /**
     * Runs once per second on the main handler. Example: starting from 0, it shows 60 and sets
     * countdown to 1; at countdown 59 it shows 1 and sets 60; the next run resets to 0, re-enables
     * the button and restores its label.
     */
    private Runnable countdownRunnable = new Runnable() {

        public void run() {
            if (countdown >= 60) {
                countdown = 0;
                mTvCode.setEnabled(true);
                mTvCode.setText(R.string.jr_get_sms_code);
            } else {
                // The post-increment shows 60 - countdown and then advances it, so the label
                // counts 60 down to 1.
                mTvCode.setText(String.format(getString(R.string.login_code_format), 60 - countdown++));
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Checks run in order: image code (only when required), then phone present, then phone valid.
     * Each failure shows a toast and sends nothing.
     */
    private void sendCode() {

        if (picCodeRequired) {
            String picCode = mEtPicCode.getText().toString().trim();
            if (TextUtils.isEmpty(picCode)) {
                ToastUtils.showToast(R.string.login_graphic_input, Toast.LENGTH_LONG);
                return;
            }
        }

        String phoneNumber = String.valueOf(mEtPhone.getText()).trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(R.string.login_phone_input, Toast.LENGTH_LONG);
            return;

        }
        if (!ValidationUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast(R.string.login_phone_wrong, Toast.LENGTH_LONG);
            return;
        }

        // Stored before the request so that the success toast in onSuccess shows the number
        // actually sent.
        phone = phoneNumber;
        loginManager.requestVerifyCode(phoneNumber, picCodeToken, mEtPicCode.getText().toString().trim());
        // The button stays disabled until onSuccess starts the countdown, which re-enables it at
        // the end, or until onRequestFail restores it.
        mTvCode.setEnabled(false);
    }


    /**
     * Validates phone, then phone format, then SMS code before submitting. The result comes back
     * through onSuccess type 5 or onRequestFail.
     */
    private void login() {
        String phone = String.valueOf(mEtPhone.getText()).trim();
        String code = String.valueOf(mEtCode.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.login_phone_input, Toast.LENGTH_LONG);
            return;
        }
        if (!ValidationUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(R.string.login_phone_wrong, Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(R.string.login_code_input, Toast.LENGTH_LONG);
            return;
        }
        loginManager.loginWithWechat(phone, code, "", wxOpenId, wxAccessToken);
    }

    /**
     * 打开用户协议页面
     */
    private void openProtocol() {
        Router.getInstance().openUrl(mContext, ApiUrls.ShareUrls.AGREEMENT_SHARE_ALIAS_URL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_bind_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be bound before initIntent and addTextWatchers touch them.
        unbinder = ButterKnife.bind(this);

        TitleBarUtils.setupTitleBar(this, titleBar, "绑定手机");
        initIntent();
        addTextWatchers();
    }

    @Override
    public void initData() {
        String protocol = getString(R.string.user_protocol, getString(R.string.app_name));
        mTvProtocol.setText(protocol);
    }

    /**
     * Activity-level TextWatcher callback. Unlike the per-field watchers, this rule does not
     * consider the image code field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTvBind.setEnabled(
                !TextUtils.isEmpty(mEtPhone.getText().toString().trim()) &&
                        !TextUtils.isEmpty(mEtCode.getText().toString().trim()) && agreeProtocol);
    }


    @Override
    public void onRequestStart() {
        showLoadingProgress();
    }

    @Override
    public void onRequestFinish() {
        hideLoadingProgress();
    }

    @Override
    public void onSuccess(int type) {
        switch (type) {
            case 3: // 发送验证码成功
                ToastUtils.showToast(String.format(getString(R.string.login_code_success), phone));
                // Posting, rather than calling run directly, shows the first count on the next
                // main-loop pass; onDestroy removes any pending run.
                handler.post(countdownRunnable);
                break;
            case 5: // 绑定成功
                ToastUtils.showToast(R.string.login_success, Toast.LENGTH_LONG);
                EventBusHelper.post(new LoginEvent(eventId, 0));
                finish();
                break;
        }
    }

    @Override
    public void onRequestFail(int type, String message) {
        // Only an SMS send failure restores the get-code button. The server message is toasted for
        // every failure type.
        switch (type) {
            case 3: // 验证码发送失败
                mTvCode.setEnabled(true);
                mTvCode.setText(R.string.jr_get_sms_code);
                break;
        }
        ToastUtils.showToast(message);
    }

    @Override
    public void onPicCodeReceived(String mobile, int type, String token, byte[] data) {
        // Type 1 means an image code is required. Any other type hides the row and clears the
        // image.
        picCodeRequired = (type == 1);

        vLine2.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        mLlPicVerify.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        if (type == 1) {
            Bitmap picCode = null;
            if (data != null) {
                // A null data array, or bytes BitmapFactory cannot decode, leaves the bitmap null,
                // so the image view shows nothing.
                picCode = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            mIvPicCode.setImageBitmap(picCode);
        } else {
            mIvPicCode.setImageBitmap(null);
        }

        mIvPicCode.setEnabled(true);
        // When an image code is required, get-code waits for text in the image code field.
        mTvCode.setEnabled(type != 1 && countdown == 0);
        picCodeToken = token;
    }

    /**
     * Clears the old image code and asks for a fresh check, which may bring a new image and token.
     */
    @Override
    public void onRetryRequired() {
        mEtPicCode.setText(null);
        requestSmsCode();
    }

    /**
     * Tapping the image view runs the same check as typing a valid number, which refreshes the
     * image.
     */
    @OnClick({R2.id.get_code, R2.id.tv_login, R2.id.tv_protocol, R2.id.iv_pic_verify, R2.id.tv_label})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.get_code) {
            sendCode();
        } else if (i == R.id.tv_login) {
            login();
        } else if (i == R.id.tv_protocol) {
            openProtocol();
        } else if (i == R.id.iv_pic_verify) {
            requestSmsCode();
        } else if (i == R.id.tv_label) {
            // Turning agreement on enables the bind button without checking the fields; login()
            // still validates them when tapped.
            agreeProtocol = !agreeProtocol;
            if (agreeProtocol) {
                mTvBind.setEnabled(true);
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_agree, 0, 0, 0);
            } else {
                mTvBind.setEnabled(false);
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_not_agree, 0, 0, 0);
            }
        }
    }

    /**
     * Checkbox-driven variant of the bind-button rule, using isChecked in place of agreeProtocol.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mTvBind.setEnabled(!TextUtils.isEmpty(mEtPhone.getText().toString().trim()) &&
                !TextUtils.isEmpty(mEtCode.getText().toString().trim())
                && isChecked);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loginManager != null) {
            // Clears LoginManager state when the screen is destroyed.
            loginManager.reset();
        }
        if (handler != null) {
            // Stops a running countdown so it does not write to mTvCode after unbind has set that
            // field to null.
            handler.removeCallbacks(countdownRunnable);
        }
    }
}
