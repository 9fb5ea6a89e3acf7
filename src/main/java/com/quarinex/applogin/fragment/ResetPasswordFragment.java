/*
 * Runs a password-reset screen where the user types a phone number, a new password and an SMS
 * code, asks for a code, then submits all three. onCreate builds the LoginService and the three
 * text watchers, and onViewCreated binds the views and attaches those watchers, so the watchers
 * must exist before the view is created. A confirm click validates the fields and calls
 * resetPassword on an io thread, handling the result on the main thread. A successful reply is
 * routed through onLoggedIn, which opens house binding or finishes the activity. The protected
 * overrides hand the inherited base class its code button, phone text, scene string and presenter.
 */
package com.quarinex.applogin.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.applogin.R;
import com.quarinex.applogin.activity.BindHousePreActivity;
import com.quarinex.applogin.eventbus.CodeEvent;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.riskcontrol.EventType;

import app.common.util.AppUtils;
import app.common.util.TrackHelper;
import app.core.Internal;
import app.login.LoginService;
import app.login.RefreshListener;
import app.login.UserInfoListener;

import util.AnalyticsUtil;
import common.LastLoginPhoneStore;
import common.ToastUtil;

import annotation.PageRoute;
import annotation.TrackEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@PageRoute(value = "kwresetpwd")
public class ResetPasswordFragment extends BaseLoginFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UserInfoListener, RefreshListener {

    /**
     * The TrackEvent-annotated fields are the views picked up when register(this) runs at the end
     * of onViewCreated.
     */
    @TrackEvent(type = EventType.FOCUS, viewId = 30012)
    private EditText phoneEdit;
    @TrackEvent(type = EventType.FOCUS, viewId = 30011)
    private EditText passwordEdit;
    @TrackEvent(type = EventType.FOCUS, viewId = 30013)
    private EditText codeEdit;
    @TrackEvent(type = EventType.CLICK, viewId = 30014)
    private TextView getCodeView;
    @TrackEvent(type = EventType.CLICK, viewId = 30015)
    private TextView confirmView;
    /**
     * The watchers are kept as fields so onDestroy can remove the very instances that
     * onViewCreated added.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher passwordWatcher;
    private TextWatcher codeWatcher;
    private LoginService presenter;
    private ImageView phoneClearIcon;
    private ImageView passwordClearIcon;
    /**
     * Passed only to startForResult when an existing user still needs house binding.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Read from the "key_event_id" argument and stays 0 when there are no arguments or the key is
     * absent; it is posted in a CodeEvent on a plain successful reset.
     */
    private int eventId;

    public static ResetPasswordFragment newInstance(Bundle bundle) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * Sets this fragment as the presenter's listener and reads eventId before building the
     * watchers, all during onCreate, so everything is ready before onViewCreated uses it.
     */
    private void initPresenter() {
        presenter = new LoginService(getActivity());
        presenter.setListener(this);

        Bundle data = getArguments();
        if (data != null) {
            eventId = data.getInt("key_event_id");
        }

        initWatchers();
    }

    private void initWatchers() {
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the raw text, so a field holding only spaces still shows
                // it. The buttons change only while canSendCode() is true; otherwise they keep
                // their last state. For example, phone "138", password "abc" and an empty code
                // enable get-code and disable confirm.
                boolean hasText = !TextUtils.isEmpty(s);
                phoneClearIcon.setVisibility(hasText ? View.VISIBLE : View.GONE);
                if (canSendCode()) {
                    boolean sendEnable = hasText && !TextUtils.isEmpty(passwordEdit.getText().toString().trim());
                    getCodeView.setEnabled(sendEnable);
                    boolean confirmEnable = sendEnable && !TextUtils.isEmpty(codeEdit.getText().toString().trim());
                    confirmView.setEnabled(confirmEnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: get-code needs both phone and password, and confirm
                // also needs a code. The other fields are checked after trimming.
                boolean hasText = !TextUtils.isEmpty(s);
                passwordClearIcon.setVisibility(hasText ? View.VISIBLE : View.GONE);
                if (canSendCode()) {
                    boolean sendEnable = hasText && !TextUtils.isEmpty(phoneEdit.getText().toString().trim());
                    getCodeView.setEnabled(sendEnable);
                    boolean confirmEnable = sendEnable && !TextUtils.isEmpty(codeEdit.getText().toString().trim());
                    confirmView.setEnabled(confirmEnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the other two watchers, this ignores canSendCode(), so confirm is enabled
                // exactly when all three fields are non-empty.
                boolean hasText = !TextUtils.isEmpty(s);
                confirmView.setEnabled(hasText && !TextUtils.isEmpty(phoneEdit.getText().toString().trim()) && !TextUtils.isEmpty(passwordEdit.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneEdit = (EditText) view.findViewById(R.id.et_login_phone);
        passwordEdit = (EditText) view.findViewById(R.id.et_login_password);
        codeEdit = (EditText) view.findViewById(R.id.et_login_code);
        getCodeView = (TextView) view.findViewById(R.id.tv_login_code);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        CheckBox passwordEye = (CheckBox) view.findViewById(R.id.cb_password_eye);
        phoneClearIcon = (ImageView) view.findViewById(R.id.iv_login_phone_clean);
        passwordClearIcon = (ImageView) view.findViewById(R.id.iv_login_password_clean);

        getCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        phoneClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEye.setOnCheckedChangeListener(this);

        // On focus change the icon appears only if the trimmed text is non-empty. The watchers
        // test untrimmed text, so the two can disagree for input made only of spaces.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneClearIcon.setVisibility(hasFocus && !TextUtils.isEmpty(phoneEdit.getText().toString().trim()) ? View.VISIBLE : View.GONE);
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordClearIcon.setVisibility(hasFocus && !TextUtils.isEmpty(passwordEdit.getText().toString().trim()) ? View.VISIBLE : View.GONE);
            }
        });

        // Runs after the watchers are attached, so filling the saved phone fires phoneWatcher and
        // updates the clear icon and buttons. setChecked(true) fires onCheckedChanged only if the
        // box was unchecked, and then the password starts out visible.
        fillSavedPhone();
        passwordEye.setChecked(true);
        // Hands the annotated views over to risk control
        Internal.getInstance().getRiskControl().register(this);
    }

    private void fillSavedPhone() {
        // Skips filling when the fragment is detached, since the store lookup needs an activity
        // context.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        String phone = LastLoginPhoneStore.getLastPhone(getActivity());
        phoneEdit.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            // The cursor goes to the end of the trimmed text. With a stored " 138 " it lands after
            // "138" and before the trailing space, and it always stays within the text length.
            phoneEdit.setSelection(phone.trim().length());
        }
    }

    @Override
    protected TextView getSendCodeView() {
        return getCodeView;
    }

    @Override
    protected String getPhone() {
        // Returns the untrimmed text, while submitResetPassword trims before validating.
        return phoneEdit.getText().toString();
    }

    @Override
    protected String getScene() {
        return "103";
    }

    @Override
    protected LoginService getPresenter() {
        return presenter;
    }

    @Override
    protected boolean isInputValid() {
        // Checks only the password: it must be 6 to 14 characters after trimming. "abc12" (5)
        // fails, a 14-character value passes, and 15 fails. The phone is not checked here.
        String password = String.valueOf(passwordEdit.getText()).trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), R.string.login_password_input);
            return false;
        }
        if (password.length() < 6 || password.length() > 14) {
            ToastUtil.showToast(getActivity(), R.string.login_password_format);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm and get-code branches each log an analytics event before acting, while the
        // clear icons only empty their field.
        if (id == R.id.tv_confirm) {
            AnalyticsUtil.trackEvent("050101", "005", "10045", "", "200181", "");
            submitResetPassword();
        } else if (id == R.id.iv_login_phone_clean) {
            clearPhone();
        } else if (id == R.id.iv_login_password_clean) {
            clearPassword();
        } else if (id == R.id.tv_login_code) {
            AnalyticsUtil.trackEvent("050101", "005", "10045", "", "200182", "");
            sendCode();
        }
    }

    /**
     * Validation stops at the first failure and shows one toast, in this order: phone empty, phone
     * format, password empty, password length (same 6–14 rule as isInputValid), code empty.
     */
    private void submitResetPassword() {
        String phone = String.valueOf(phoneEdit.getText()).trim();
        String password = String.valueOf(passwordEdit.getText()).trim();
        String code = String.valueOf(codeEdit.getText()).trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getActivity(), R.string.login_phone_input);
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.showToast(getActivity(), R.string.login_phone_wrong);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getActivity(), R.string.login_password_input);
            return;
        }
        if (password.length() < 6 || password.length() > 14) {
            ToastUtil.showToast(getActivity(), R.string.login_password_format);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getActivity(), R.string.login_code_input);
            return;
        }

        // With no presenter, no request is sent, but the keyboard is still hidden and the track
        // call still runs.
        if (presenter != null) {
            showLoadingProgress();
            // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
            // lets both consumers touch the views and start activities.
            presenter.resetPassword(phone, password, code).
                    compose(this.<LoginRespModel>bindToLifecycle()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<LoginRespModel>() {
                        @Override
                        public void accept(LoginRespModel loginRespModel) throws Exception {
                            handleResponse(loginRespModel);
                        }

                        // Loading is hidden before routing, because onLoggedIn may finish
                        // the activity.
                        public void handleResponse(LoginRespModel model) {
                            hideLoadingProgress();
                            // The reply's data is dereferenced without a null check, so a reply
                            // without data throws inside this consumer.
                            LoginRespModel.LoginEntity data = model.getData();
                            // isFirstLogin() is passed as onLoggedIn's needBindHouse parameter.
                            onLoggedIn(data.getUid(), data.getSkey(), data.isNewUser(), data.isFirstLogin(), data.isComplete());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            hideLoadingProgress();
                            // Only KidException messages reach the user; any other error just
                            // hides the loading indicator.
                            if (throwable instanceof KidException) {
                                showError(throwable.getMessage());
                            }
                        }
                    });
        }
        // Runs right after subscribing, before any reply arrives, and is reached only when every
        // validation step passed.
        hideKeyboard();
        TrackHelper.track("20014");
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // peekDecorView returns null when the window's decor has not been created yet, and
            // then there is nothing to take the keyboard from.
            View decorView = activity.getWindow().peekDecorView();
            if (decorView == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    private void clearPhone() {
        // Emptying the field fires its watcher, which hides the clear icon and, when canSendCode()
        // allows, disables the buttons.
        phoneEdit.setText(null);
    }

    private void clearPassword() {
        passwordEdit.setText(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows plain text and unchecked masks it. Changing the transformation can move
        // the cursor, so the next line puts it back at the end.
        passwordEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onLoggedIn(String uid, String skey, boolean isNewUser, boolean needBindHouse, boolean isComplete) {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            if (isNewUser) {
                BindHousePreActivity.start(activity, null);
            } else if (needBindHouse) {
                BindHousePreActivity.startForResult(activity, null, true, isComplete, REQUEST_CODE);
            } else {
                EventBus.post(new CodeEvent(eventId));
                ToastUtil.showToast(activity, R.string.login_set_password_success);
                activity.finish();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clearListener();
        }
        if (phoneEdit != null && phoneWatcher != null) {
            phoneEdit.removeTextChangedListener(phoneWatcher);
        }
        if (passwordEdit != null && passwordWatcher != null) {
            passwordEdit.removeTextChangedListener(passwordWatcher);
        }
        if (codeEdit != null && codeWatcher != null) {
            codeEdit.removeTextChangedListener(codeWatcher);
        }
    }
}
