/*
 * Screen that attaches a phone number to an account, using the openid and access token passed in
 * the launching intent. The user types a phone, solves a picture code when one is required,
 * requests an SMS code and submits both. onCreateView binds the views first, then init builds the
 * presenter and text watchers, then initView attaches those watchers; that order matters because
 * the watchers and the presenter read the bound views. The presenter answers through
 * showPicIfNeed, refreshPicCode, onSuccess and onFail, where type 3 reports the SMS request and
 * type 5 the bind, and a 60-step countdown on a Handler keeps the code button disabled between
 * requests.
 */
package com.quarinex.freshlegend.ui.login.activity;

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

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.login.mvp.BindPhonePresenter;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.RegexUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

public class FLBindPhoneActivity extends BaseActivity
        implements BindPhonePresenter.PicUserViews, TextWatcher, CompoundButton.OnCheckedChangeListener {



    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.et_phone)
    TypeFaceEditText mEtPhone;
    @BindView(R.id.v_line_1)
    View vLine1;
    @BindView(R.id.et_verify_code)
    TypeFaceEditText mEtCode;
    @BindView(R.id.v_line_3)
    View vLine3;
    @BindView(R.id.get_code)
    TypeFaceTextView mTvCode;
    @BindView(R.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    @BindView(R.id.v_line_2)
    View vLine2;
    @BindView(R.id.tv_protocol)
    TypeFaceTextView mTvProtocol;
    @BindView(R.id.tv_login)
    TypeFaceTextView mTvBind;
    @BindView(R.id.tv_label)
    TypeFaceTextView tvLabel;


    @BindView(R.id.et_pic_verify_code)
    TypeFaceEditText mEtPicCode;
    @BindView(R.id.v_line_4)
    View vLine4;
    @BindView(R.id.iv_pic_verify)
    ImageView mIvPicCode;
    @BindView(R.id.rl_pic_verify)
    RelativeLayout mLlPicVerify;

    private Unbinder unbinder;
    /**
     * Countdown step: 0 means idle; while counting it rises from 0 to 60 once per second, and the
     * enable checks treat any non-zero value as a running countdown.
     */
    private int mCount;

    private BindPhonePresenter mPresenter;
    private Handler mHandler;
    private String mOpenid;
    private String mAccessToken;
    private int mEventId;
    private String mValidPhone;
    /**
     * Starts true and is flipped only by taps on tv_label.
     */
    private boolean isProtocolChecked = true;

    private TextWatcher mPhoneTextWatcher;
    private TextWatcher mCodeTextWatcher;
    private TextWatcher mPicTextWatcher;
    /**
     * Set by showPicIfNeed; when true the picture code must be filled before the bind button
     * enables or an SMS code is requested.
     */
    private boolean mNeedPicVerify;

    /**
     * Picture-code id from the latest showPicIfNeed, sent back together with the typed picture
     * code.
     */
    private String mPvid;

    /**
     * Missing extras leave the openid and token null and the event id 0. buildTextWatcher has to
     * run here, before initView, or initView would register null watchers.
     */
    private void init() {
        Intent intent = getIntent();
        mOpenid = intent.getStringExtra("key_wx_openid");
        mAccessToken = intent.getStringExtra("key_wx_access_token");
        mEventId = intent.getIntExtra("key_event_id", 0);
        mPresenter = new BindPhonePresenter(this);
        mPresenter.attach(this);
        mHandler = new Handler();
        buildTextWatcher();
    }

    private void initView() {
        mEtPhone.addTextChangedListener(mPhoneTextWatcher);
        mEtCode.addTextChangedListener(mCodeTextWatcher);
        mEtPicCode.addTextChangedListener(mPicTextWatcher);
    }



    private void buildTextWatcher() {
        mPhoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bind is enabled only while the agreement is checked, phone and SMS code are
                // non-empty, and, when a picture code is required, that field is filled too.
                mTvBind.setEnabled(
                        isProtocolChecked && !TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                                && !TextUtils.isEmpty(mEtCode.getText().toString().trim())
                                && (!mNeedPicVerify || !TextUtils.isEmpty(mEtPicCode.getText().toString().trim())));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves a valid phone in the field starts a fresh picture-code
                // check.
                if (RegexUtils.validPhone(mEtPhone.getText().toString().trim())) {
                    needPicVerify();
                }
            }
        };

        mCodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvBind.setEnabled(
                        isProtocolChecked && !TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                                && !TextUtils.isEmpty(mEtCode.getText().toString().trim())
                                && (!mNeedPicVerify || !TextUtils.isEmpty(mEtPicCode.getText().toString().trim())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mPicTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the edited text s; mCount == 0 keeps the SMS button disabled during a
                // running countdown even once the picture code is typed.
                mTvCode.setEnabled(
                        !TextUtils.isEmpty(s.toString().trim()) && mCount == 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Disables the picture so taps cannot stack requests until showPicIfNeed enables it again; an
     * empty phone returns silently, while an invalid one shows a toast.
     */
    private void needPicVerify() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) return;
        if (!RegexUtils.validPhone(phone)) {
            Toast.makeText(this, R.string.login_phone_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        mIvPicCode.setEnabled(false);
        mPresenter.needPicVerify("102", phone);
    }

    /**
     * The picture code is checked before the phone, so with both missing the user sees the picture
     * prompt first.
     */
    private void getValidCode() {

        if (mNeedPicVerify && TextUtils.isEmpty(mEtPicCode.getText().toString().trim())) {
            ToastUtils.showToast(R.string.login_graphic_input, Toast.LENGTH_LONG);
            return;
        }

        String phone = String.valueOf(mEtPhone.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.login_phone_input, Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.validPhone(phone)) {
            ToastUtils.showToast(R.string.login_phone_wrong, Toast.LENGTH_LONG);
            return;
        }
        // Kept for the success toast in onSuccess; the button disabled below stays off until
        // onSuccess starts the countdown or onFail type 3 restores it.
        mValidPhone = phone;
        mPresenter.getCodeForRegister(phone, mPvid, mEtPicCode.getText().toString().trim());
        mTvCode.setEnabled(false);
    }

    /**
     * Checks phone, then SMS code; the picture code and the agreement are not checked here, only
     * through the enabled state of the bind button.
     */
    private void bindPhone() {
        String phone = String.valueOf(mEtPhone.getText()).trim();
        String code = String.valueOf(mEtCode.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.login_phone_input, Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.validPhone(phone)) {
            ToastUtils.showToast(R.string.login_phone_wrong, Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(R.string.login_code_input, Toast.LENGTH_LONG);
            return;
        }
        mPresenter.registerWx(phone, code, "", mOpenid, mAccessToken);
    }

    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first run shows 60 and sets mCount to 1; the sixtieth run shows 1 and
            // leaves mCount at 60; the next run, about a minute after the first, resets it to 0
            // and re-enables the button.
            boolean finish = mCount >= 60;
            if (finish) {
                mCount = 0;
                mTvCode.setEnabled(true);
                mTvCode.setText(R.string.jr_get_sms_code);
            } else {
                mTvCode.setText(String.format(getString(R.string.login_code_format), 60 - mCount++));
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void openProtocol() {
        Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_SERVICE_PROTOCOL);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTvBind.setEnabled(!TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                && !TextUtils.isEmpty(mEtCode.getText().toString().trim()) && isProtocolChecked);
    }

    @Override
    public void afterTextChanged(Editable s) {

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
    public void onSuccess(int type) {
        switch (type) {
            case 3:
                ToastUtils.showToast(String.format(getString(R.string.login_code_success), mValidPhone));
                // Because the countdown starts only on success, a failed request never locks the
                // button for a minute.
                mHandler.post(mCountRunnable);
                break;
            case 5:
                ToastUtils.showToast(R.string.login_success, Toast.LENGTH_LONG);
                // Both event classes carry the event id from the launching intent, so subscribers
                // of either type hear of the login before the screen closes.
                Events.post(new FLLoginSuccessEvent(mEventId));
                Events.post(new com.quarinex.kidsoder.ui.order.event.FLLoginSuccessEvent(mEventId));
                finish();
                break;
        }
    }

    @Override
    public void onFail(int type, String msg) {
        switch (type) {
            case 3:
                // Only a failed SMS request restores the code button; any other failure just shows
                // the message.
                mTvCode.setEnabled(true);
                mTvCode.setText(R.string.jr_get_sms_code);
                break;
        }
        ToastUtils.showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_bind_phone;
    }

    @Override
    public void onCreateView(Bundle bundle) {
        unbinder = ButterKnife.bind(this);
        FLUIUtils.setDefaultTitle(this, titleBar, "绑定手机");
        init();
        initView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void showPicIfNeed(String phone, int pv, String pvid, byte[] buffer) {
        // pv equal to 1 means a picture code is required; any other value hides the picture row
        // and clears its image.
        mNeedPicVerify = pv == 1;
        vLine2.setVisibility(pv == 1 ? View.VISIBLE : View.INVISIBLE);
        mLlPicVerify.setVisibility(pv == 1 ? View.VISIBLE : View.GONE);
        if (pv == 1) {
            Bitmap bitmap = null;
            // A null buffer leaves the image empty; decodeByteArray also returns null for bytes it
            // cannot decode.
            if (buffer != null) {
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            }
            mIvPicCode.setImageBitmap(bitmap);
        } else {
            mIvPicCode.setImageBitmap(null);
        }
        mIvPicCode.setEnabled(true);
        // The SMS button is enabled at once only when no picture code is needed and no countdown
        // runs; otherwise the picture watcher enables it once the code is typed.
        mTvCode.setEnabled(pv != 1 && mCount == 0);
        mPvid = pvid;
    }

    @Override
    public void refreshPicCode() {
        // Clearing the field fires mPicTextWatcher, which disables the SMS button, before a new
        // picture is requested.
        mEtPicCode.setText(null);
        needPicVerify();
    }

    @OnClick({R.id.tv_protocol, R.id.tv_login, R.id.get_code, R.id.tv_label, R.id.iv_pic_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                openProtocol();
                break;
            case R.id.tv_label:
                // The bind button is set straight from the flag, without rereading the fields, and
                // the tick icon is swapped to match.
                isProtocolChecked = !isProtocolChecked;
                if (isProtocolChecked) {
                    mTvBind.setEnabled(true);
                    tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_agree, 0, 0, 0);

                } else {
                    mTvBind.setEnabled(false);
                    tvLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.fl_icon_protocol_not_agree, 0, 0, 0);
                }
                break;
            case R.id.tv_login:
                bindPhone();
                break;
            case R.id.get_code:
                getValidCode();
                break;
            case R.id.iv_pic_verify:
                needPicVerify();
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mTvBind.setEnabled(!TextUtils.isEmpty(mEtPhone.getText().toString().trim())
                && !TextUtils.isEmpty(mEtCode.getText().toString().trim()) && isChecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is assigned only in onCreateView, so it is null if that never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        // Removing the pending tick stops mCountRunnable from touching mTvCode after unbind has
        // nulled it.
        if (mHandler != null) {
            mHandler.removeCallbacks(mCountRunnable);
        }
    }



}
