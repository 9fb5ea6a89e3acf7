/*
 * Binds a phone number to an account reached through a WeChat open id and access token, then
 * reports the login and closes. Editing the phone field asks LoginService whether a picture code
 * is needed, and showPictureCode shows or hides that step and stores its token. The get-code
 * button sends an SMS code and starts a 60-second countdown through handleStep. The bind button
 * submits phone, code and invite code, and on success posts login events and may bind the invite
 * code. Each request runs on the io scheduler and delivers its result on the main thread, where
 * LoginService's step and error callbacks update the views.
 */
package com.quarinex.applogin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.applogin.R;
import com.quarinex.applogin.eventbus.CodeEvent;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.applogin.model.PageViewModel;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;

import app.login.LoginService;
import app.login.UploadListener;

import app.common.util.TrackHelper;
import app.common.util.AppUtils;

import util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, UploadListener {
    private EditText etPhone;
    private EditText etValidCode;
    private EditText etInvite;
    private TextView btnBind;
    private TextView tvGetValidCode;
    private CheckBox cbProtocol;
    /**
     * Zero while idle; counts up from 1 to 60 while the resend countdown runs, and a nonzero value
     * keeps the get-code button disabled.
     */
    private int countdown;
    private Handler handler;
    private String wxOpenId;
    private String wxAccessToken;
    private int eventId;
    /**
     * Number last used to request an SMS code, read by handleStep(3) for its success toast.
     */
    private String phone;
    private LoginService presenter;
    private LinearLayout llPicVerify;
    private EditText etPicValidCode;
    private ImageView ivPicVerify;
    /**
     * Set only by showPictureCode; when true, the bind button and requestSmsCode both require a
     * non-blank picture code.
     */
    private boolean picVerifyRequired;
    /**
     * Verification id from the last picture check, sent with the SMS request; null until a check
     * has succeeded.
     */
    private String picToken;
    private TextWatcher phoneWatcher;
    private TextWatcher validCodeWatcher;
    private TextWatcher picWatcher;
    private View vLine;
    private String inviteCode;
    /**
     * Extras are stored under the keys that initData reads back, and a missing event id reads as
     * 0.
     */
    public static void launch(Context ctx, String openId, String accessToken, int eventId, String inviteCode) {
        Intent intent = new Intent(ctx, BindPhoneActivity.class);
        intent.putExtra("key_wx_openid", openId);
        intent.putExtra("key_wx_access_token", accessToken);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("inviteCode", inviteCode);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initData();
        // initViews attaches the watchers that initData builds, so initData has to run first.
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        wxOpenId = intent.getStringExtra("key_wx_openid");
        wxAccessToken = intent.getStringExtra("key_wx_access_token");
        eventId = intent.getIntExtra("key_event_id", 0);
        inviteCode = intent.getStringExtra("inviteCode");
        // The activity passes itself as the view, so the service's results come back through
        // handleStep, handleError and showPictureCode.
        presenter = new LoginService(this);
        handler = new Handler();
        initWatchers();
    }

    private void initViews() {
        etPhone = findViewById(R.id.et_phone);
        etValidCode = findViewById(R.id.et_valid_code);
        etInvite = findViewById(R.id.et_invite);
        String invite = getIntent().getStringExtra("inviteCode");
        if(!TextUtils.isEmpty(invite)) {
            etInvite.setText(invite);
        }
        etPicValidCode = findViewById(R.id.et_pic_valid_code);
        tvGetValidCode = findViewById(R.id.tv_get_valid_code);
        btnBind = findViewById(R.id.tv_bind);
        TextView tvLoginService = findViewById(R.id.tv_login_service);
        cbProtocol = findViewById(R.id.cb_protocol);
        llPicVerify = findViewById(R.id.ll_pic_verify);
        ivPicVerify = findViewById(R.id.iv_pic_verify);
        vLine = findViewById(R.id.v_line);
        tvLoginService.setText(Html.fromHtml(getString(R.string.login_service_text)));

        etPhone.addTextChangedListener(phoneWatcher);
        etValidCode.addTextChangedListener(validCodeWatcher);
        etPicValidCode.addTextChangedListener(picWatcher);
        ivPicVerify.setOnClickListener(this);
        tvGetValidCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        tvLoginService.setOnClickListener(this);
        findViewById(R.id.tv_login_service_private).setOnClickListener(this);
        cbProtocol.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initWatchers() {
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bind is enabled only when the protocol box is checked, phone and SMS code are
                // non-blank, and the picture code is non-blank whenever one is required.
                btnBind.setEnabled(cbProtocol.isChecked() && !TextUtils.isEmpty(etPhone.getText().toString().trim()) &&
                        !TextUtils.isEmpty(etValidCode.getText().toString().trim()) &&
                        (!picVerifyRequired ||
                        !TextUtils.isEmpty(etPicValidCode.getText().toString().trim())));
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = etPhone.getText().toString().trim();
                // Every edit that leaves an accepted phone number starts a new picture check, so
                // later edits to a valid number each request again.
                if(AppUtils.isPhoneNumber(phone)) {
                    requestPicVerify();
                }
            }
        };

        validCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same enabling rule as the phone watcher, so editing either field
                // re-evaluates the bind button.
                btnBind.setEnabled(cbProtocol.isChecked() && !TextUtils.isEmpty(etPhone.getText().toString().trim()) &&
                        !TextUtils.isEmpty(etValidCode.getText().toString().trim()) &&
                        (!picVerifyRequired ||
                                !TextUtils.isEmpty(etPicValidCode.getText().toString().trim())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        picWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Get-code is enabled only while the picture code field holds non-blank text and no
                // countdown is running.
                tvGetValidCode.setEnabled(countdown == 0 && !TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void requestPicVerify() {
        String phone = etPhone.getText().toString().trim();
        // A blank phone returns silently; the invalid-number toast below is reached mainly from
        // tapping the picture, because the phone watcher only calls this with a valid number.
        if (TextUtils.isEmpty(phone)) return;

        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, R.string.login_phone_wrong);
            return;
        }

        // Disabled so the picture cannot be tapped for a new one while this check is still in
        // flight; showPictureCode or a failed check turns it back on.
        ivPicVerify.setEnabled(false);
        presenter.checkNeedPicture("102", phone)
                .compose(this.<PageViewModel>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PageViewModel>() {
                               @Override
                               public void accept(PageViewModel model) {
                                   // The result decides whether the picture step is shown and
                                   // supplies the image bytes and the token for the SMS request.
                                   showPictureCode(phone, model.getPv(), model.getPvid(), model.getBytes());
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed check re-enables the picture so the user can tap it to retry.
                        ivPicVerify.setEnabled(true);
                        ToastUtil.show(BindPhoneActivity.this, throwable.getMessage());
                    }
                });
    }

    private void requestSmsCode() {
        final String phoneNum = String.valueOf(etPhone.getText()).trim();

        // The picture-code check comes first, so with an empty picture field the user sees that
        // prompt even when the phone is also wrong.
        if(picVerifyRequired && TextUtils.isEmpty(etPicValidCode.getText().toString().trim())) {
            ToastUtil.show(this, R.string.login_graphic_input);
            return;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(this, R.string.login_phone_input);
            return;
        }

        if (!AppUtils.isPhoneNumber(phoneNum)) {
            ToastUtil.show(this, R.string.login_phone_wrong);
            return;
        }

        // Saved before the request so the success toast names the number that was actually sent.
        phone = phoneNum;
        presenter.sendSmsCode("102", phoneNum, picToken, etPicValidCode.getText().toString().trim())
                .compose(this.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   onSmsSent(s);
                               }

                               public void onSmsSent(String data) {
                                   // Step 3 shows the success toast and starts the countdown,
                                   // which keeps the button disabled for about a minute.
                                   handleStep(3);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onSmsError(throwable);
                            }

                            public void onSmsError(Throwable err) {
                                // Every error reaches handleError, which is the only place that
                                // re-enables the get-code button after a failed send.
                                handleError(3, err.getMessage());
                            }
                        });
        // Runs right after subscribing, so the button is already disabled while the request is in
        // flight and a second tap cannot send again.
        tvGetValidCode.setEnabled(false);
        TrackHelper.track("20008");
    }

    private void submitBind() {
        final String phone = String.valueOf(etPhone.getText()).trim();
        final String code = String.valueOf(etValidCode.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.login_phone_input);
            return;
        }

        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, R.string.login_phone_wrong);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, R.string.login_code_input);
            return;
        }

        // The loading indicator is hidden on both the success and the error path below.
        showLoading();
        presenter.bindWechatPhone(phone, code, etInvite.getText().toString(), wxOpenId, wxAccessToken)
                .compose(this.<LoginRespModel>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginRespModel>() {
                               @Override
                               public void accept(LoginRespModel model) throws Exception {
                                   onBindSuccess(model);
                               }

                               public void onBindSuccess(LoginRespModel data) {
                                   hideLoading();
                                   // handleStep(5) calls finish, but the invite binding below
                                   // still runs in the same callback.
                                   handleStep(5);
                                   // The check uses the invite code from the launching intent,
                                   // while the value sent is the current text of the invite field,
                                   // which the user may have edited.
                                   if(data != null && data.getData() != null && !TextUtils.isEmpty(inviteCode)) {
                                       presenter.bindInviteCode(data.getData().getUid(), data.getData().getSkey(), etInvite.getText().toString());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onBindError(throwable);
                            }

                            public void onBindError(Throwable err) {
                                hideLoading();
                                handleError(5, err.getMessage());
                            }
                        });
        TrackHelper.track("20309");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_valid_code) {
            requestSmsCode();
        } else if (id == R.id.tv_bind) {
            // The keyboard is hidden before validation, so it closes even when a toast rejects the
            // input.
            hideKeyboard();
            submitBind();
        } else if (id == R.id.tv_login_service) {
            AppUtils.openAgreement(this);
        } else if (id == R.id.tv_login_service_private) {
            AppUtils.openPrivacyPolicy(this);
        } else if (id == R.id.iv_pic_verify) {
            requestPicVerify();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike the field watchers, this rule ignores the picture code and only checks phone, SMS
        // code and the protocol box.
        btnBind.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString().trim()) &&
                !TextUtils.isEmpty(etValidCode.getText().toString().trim()) && cbProtocol.isChecked());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // Counts down 60 seconds before another code can be requested
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: countdown 0 shows 60 and becomes 1, each later tick shows one less, countdown
            // 59 shows 1 and becomes 60, and the next tick resets to 0 and re-enables the button,
            // about 60 seconds after the first tick.
            if (countdown >= 60) {
                countdown = 0;
                tvGetValidCode.setEnabled(true);
                tvGetValidCode.setText(R.string.login_send_code);
            } else {
                tvGetValidCode.setText(String.format(getString(R.string.login_code_format), 60 - (countdown++)));
                // Reposting itself every second keeps the loop going until the reset branch stops
                // it.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    @Override
    public void handleStep(int step) {
        switch (step) {
            case 3:
                ToastUtil.show(this, String.format(getString(R.string.login_code_success), phone));
                // post rather than postDelayed makes the first label appear at once.
                handler.post(countdownRunnable);
                break;
            case 5:
                ToastUtil.show(this, R.string.login_success);
                EventBus.post(new CodeEvent(eventId));
                EventBus.post(new LoginEvent());
                // Both events are posted before finishing, so listeners learn of the login while
                // this screen closes.
                finish();
                break;
        }
    }

    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void handleError(int step, String msg) {
        // Only step 3 has extra recovery: the get-code button is re-enabled with its normal label;
        // every step shows the message.
        switch (step) {
            case 3:
                tvGetValidCode.setEnabled(true);
                tvGetValidCode.setText(R.string.login_send_code);
                break;
        }
        ToastUtil.show(this, msg);
    }

    @Override
    public void showPictureCode(String account, int needCode, String verifyID, byte[] data) {
        // Only a value of exactly 1 counts as required; any other value hides the picture step.
        picVerifyRequired = needCode == 1;
        vLine.setVisibility(picVerifyRequired ? View.VISIBLE : View.GONE);
        llPicVerify.setVisibility(picVerifyRequired ? View.VISIBLE : View.GONE);
        Bitmap theBitmap = null;
        if(picVerifyRequired) {
            if(data != null){
                // A null data array leaves the bitmap null, which clears the image;
                // decodeByteArray also returns null for bytes it cannot decode.
                theBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            ivPicVerify.setImageBitmap(theBitmap);
        } else {
            ivPicVerify.setImageBitmap(null);
        }
        ivPicVerify.setEnabled(true);
        // When a picture is required the button stays off here and picWatcher enables it once text
        // is typed, so text already in the field stays unused until it is edited again.
        tvGetValidCode.setEnabled(!picVerifyRequired && countdown == 0);
        picToken = verifyID;
    }

    @Override
    public void refreshPictureCode() {
        // Clearing the field fires picWatcher, which disables get-code until a new picture code is
        // typed.
        etPicValidCode.setText(null);
        requestPicVerify();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Takes the new checked state from the callback; like the activity-level watcher, it does
        // not consider the picture code.
        btnBind.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString().trim()) &&
                !TextUtils.isEmpty(etValidCode.getText().toString().trim()) && isChecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            // Removing the pending tick stops the countdown from updating views after the activity
            // is destroyed.
            handler.removeCallbacks(countdownRunnable);
        }
        etPhone.removeTextChangedListener(phoneWatcher);
        etValidCode.removeTextChangedListener(validCodeWatcher);
        etPicValidCode.removeTextChangedListener(picWatcher);
        phoneWatcher = null;
        validCodeWatcher = null;
        picWatcher = null;
    }
}
