/*
 * Password login page inside the LoginContainerFragment pager. Text watchers and focus listeners
 * keep the clear buttons and the confirm button in step with the two fields, and the typed phone
 * is copied to the container so the other page can reuse it. Submitting checks the input, then the
 * registration state, then logs in through LoginService on the io scheduler and handles the
 * outcome on the main thread. A successful login is passed to the container, saves the phone and
 * records password as the preferred login type. Failures may show a graphic code or refresh
 * verification, and an unregistered phone goes to registration.
 */
package com.quarinex.applogin.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.applogin.R;
import com.quarinex.applogin.activity.LoginActivity;
import com.quarinex.applogin.activity.ResetPasswordActivity;
import com.quarinex.applogin.exception.KwPassWordNotValidException;
import com.quarinex.applogin.exception.KwRefreshGraphicException;
import com.quarinex.applogin.exception.KwShowGraphException;
import com.quarinex.applogin.exception.KwUserNotRegisterException;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.applogin.model.UserRespConfirmModel;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.riskcontrol.EventType;

import annotation.PageRoute;
import annotation.TrackEvent;
import app.common.util.AppUtils;
import app.common.util.TrackHelper;
import app.core.Internal;
import app.login.LoginService;
import app.login.ProfileListener;
import pref.LoginPreferences;
import util.LastLoginPhoneStore;
import util.ToastUtil;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 密码登录
 *
 */
@PageRoute(name = "kwregister")
public class PasswordLoginFragment extends BaseLoginFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ProfileListener {

    /**
     * Inclusive bounds on the trimmed password length, checked in submitLogin only after the
     * registration check: 5 or 15 characters fail, 6 to 14 pass.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 14;

    @TrackEvent(type = EventType.FOCUS, id = 30008)
    private EditText phoneEdit;

    @TrackEvent(type = EventType.FOCUS, id = 30010)
    private EditText passwordEdit;

    @TrackEvent(type = EventType.CLICK, id = 30001)
    private TextView confirmButton;

    @TrackEvent(type = EventType.CLICK, id = 30007)
    private TextView forgetButton;

    private ImageView phoneClearButton;
    private ImageView passwordClearButton;

    /**
     * Created in onCreate from the activity with this fragment attached as its view; getPresenter
     * hands it to the base class.
     */
    private LoginService presenter;

    private LoginPreferences preferences;

    /**
     * Both watchers are built in onCreate rather than with the view, so they exist before
     * onViewCreated adds them and are removed in onDestroy.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher passwordWatcher;

    /**
     * Returns a new instance on each call; LoginPagerAdapter calls it when it builds this page.
     */
    public static PasswordLoginFragment getInstance() {
        return new PasswordLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new LoginService(getActivity());
        presenter.attachView(this);
        preferences = new LoginPreferences(getActivity());
        initWatchers();
    }

    private void initWatchers() {
        phoneWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Confirm is enabled only when both fields hold text. The password is trimmed
                // here, so a password of only spaces keeps it disabled.
                boolean showPhone = !TextUtils.isEmpty(s);
                phoneClearButton.setVisibility(showPhone ? View.VISIBLE : View.GONE);
                confirmButton.setEnabled(showPhone && !TextUtils.isEmpty(passwordEdit.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the container's tempPhone equal to the trimmed phone text after every
                // change, including changes made by setPhone or the clear button.
                if (getParentFragment() != null && getParentFragment() instanceof LoginContainerFragment
                        && isAdded()) {
                    ((LoginContainerFragment) getParentFragment()).setTempPhone(String.valueOf(s).trim());
                }
            }
        };

        passwordWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Here the new password text is tested untrimmed while the phone is trimmed, so a
                // phone of only spaces keeps confirm disabled.
                boolean showPassword = !TextUtils.isEmpty(s);
                passwordClearButton.setVisibility(showPassword ? View.VISIBLE
                        : View.GONE);
                confirmButton
                        .setEnabled(showPassword && !TextUtils
                                .isEmpty(phoneEdit.getText().toString()
                                        .trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = (EditText) view.findViewById(R.id.et_login_phone);
        passwordEdit = (EditText) view.findViewById(R.id.et_login_password);
        confirmButton = (TextView) view.findViewById(R.id.tv_login_confirm);
        CheckBox passwordEye = (CheckBox) view.findViewById(R.id.cb_password_eye);
        forgetButton = (TextView) view.findViewById(R.id.tv_login_forget);
        TextView service = (TextView) view.findViewById(R.id.tv_login_service);
        phoneClearButton = (ImageView) view.findViewById(R.id.iv_login_phone_clean);
        passwordClearButton = (ImageView) view.findViewById(R.id.iv_login_password_clean);

        confirmButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        service.setOnClickListener(this);
        view.findViewById(R.id.tv_login_service_private).setOnClickListener(this);
        view.findViewById(R.id.tv_login_fast).setOnClickListener(this);

        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);

        passwordEye.setOnCheckedChangeListener(this);
        // The clear button shows only while the field has focus and non-blank text, whereas the
        // watchers show it on any edit whatever the focus.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                phoneClearButton.setVisibility((isFocus && !TextUtils.isEmpty(phoneEdit.getText().toString().trim())) ?
                        View.VISIBLE : View.GONE);
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                passwordClearButton.setVisibility((isFocus && !TextUtils.isEmpty(passwordEdit.getText().toString().trim())) ?
                        View.VISIBLE : View.GONE);
            }
        });

        // Runs after the watchers are attached, so the saved phone also updates the clear button,
        // the confirm state and the container's tempPhone.
        fillSavedPhone();
        // The terms string holds markup and is parsed with Html.fromHtml before display.
        service.setText(Html.fromHtml(getString(R.string.login_service_text)));

        Internal.getInstance().getRiskControl().bind(this);
    }

    private void fillSavedPhone() {
        // The saved phone is read only while the fragment is attached to an activity.
        if (isAdded() && getActivity() != null) {
            String lastPhone = LastLoginPhoneStore.getLastPhone(getActivity());
            setPhone(lastPhone);
        }
    }

    /**
     * Moves the cursor to the end of the text; a null or empty value just clears the field.
     */
    private void setPhone(String lastPhone) {
        phoneEdit.setText(lastPhone);
        if (!TextUtils.isEmpty(lastPhone)) {
            phoneEdit.setSelection(lastPhone.trim().length());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getParentFragment() != null && getParentFragment() instanceof LoginContainerFragment && isAdded() && getUserVisibleHint()) {
            if (phoneEdit != null) {
                setPhone(((LoginContainerFragment) getParentFragment()).getTempPhone());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login_confirm) {
            submitLogin();
        } else if (id == R.id.tv_login_forget) {
            openResetPassword();
            TrackHelper.track("20012");
        } else if (id == R.id.tv_login_service) {
            AppUtils.openServiceTerms(getContext());
        } else if (id == R.id.tv_login_service_private) {
            AppUtils.openPrivacyPolicy(getContext());
        } else if (id == R.id.iv_login_phone_clean) {
            clearPhone();
        } else if (id == R.id.iv_login_password_clean) {
            clearPassword();
        } else if (id == R.id.tv_login_fast) {
            TrackHelper.track("20006");
            fastLogin();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, invalid phone, then empty
     * password, each with its own toast. Password length is tested later inside the stream, after
     * the registration check, so an unregistered phone with a short password goes to registration
     * rather than to the format toast.
     */
    private void submitLogin() {

        final String phone = String.valueOf(phoneEdit.getText()).trim();
        final String password = String.valueOf(passwordEdit.getText()).trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_input);
            return;
        } else if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_wrong);
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getActivity(), R.string.login_password_input);
            return;
        }

        if (presenter != null) {
            showLoadingProgress();
            presenter.isUserRegistered(phone, "")
                    // if the check fails, go on as if the user were registered
                    .onErrorReturn(new Function<Throwable, UserRespConfirmModel>() {
                        @Override
                        public UserRespConfirmModel apply(Throwable throwable) throws Exception {
                            UserRespConfirmModel model = new UserRespConfirmModel();
                            UserRespConfirmModel.UserConfirmEntity userType = new UserRespConfirmModel.UserConfirmEntity();
                            userType.setRegistered(1);
                            model.setData(userType);
                            return model;
                        }
                    })
                    .flatMap(new Function<UserRespConfirmModel, ObservableSource<LoginRespModel>>() {
                        @Override
                        public ObservableSource<LoginRespModel> apply(UserRespConfirmModel response) throws Exception {
                            // Only an explicit registered value of 0 means not registered; null
                            // data and the fallback model both let the login go ahead.
                            if (response.getData() != null && response.getData().getRegistered() == 0) {
                                throw new KwUserNotRegisterException();
                            } else {

                                if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
                                    throw new KwPassWordNotValidException();
                                }

                                // getTicket and getRandStr are supplied by the base class and read
                                // at the moment this request is built.
                                return presenter.loginWithPassword(phone, password, getTicket(), getRandStr());
                            }
                        }
                    })
                    .compose(PasswordLoginFragment.this.<LoginRespModel>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LoginRespModel>() {
                                   @Override
                                   public void accept(LoginRespModel loginRespModel) throws Exception {
                                       // Both consumers hide the loading progress first, matching
                                       // the showLoadingProgress call made before subscribing.
                                       hideLoadingProgress();
                                       LoginRespModel.LoginEntity loginEntity = loginRespModel.getData();
                                       onLoggedIn(loginEntity.getUid(), loginEntity.getSkey(), loginEntity.isNewUser(), loginEntity.isFirstLogin(), loginEntity.isComplete());
                                   }
                               }, new Consumer<Throwable>() {
                                   // The not-registered and password-format errors return early.
                                   // Every other error, including an unknown throwable, which shows
                                   // the login-failed message, ends in onRefresh, which calls refreshVerify.
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       hideLoadingProgress();
                                       if (throwable instanceof KwUserNotRegisterException) {
                                           onUserNotRegistered(phone);
                                           return;
                                       } else if (throwable instanceof KwPassWordNotValidException) {
                                           ToastUtil.show(getActivity(), R.string.login_password_format);
                                           return;
                                       } else if (throwable instanceof KwShowGraphException) {
                                           showGraphicCode(throwable.getMessage());
                                       } else if (throwable instanceof KwRefreshGraphicException) {
                                           clearCaptcha();
                                           showError(throwable.getMessage());
                                       } else if (throwable instanceof KidException) {
                                           showError(throwable.getMessage());
                                       } else {
                                           showError(getString(R.string.login_fail));
                                       }
                                       onRefresh();
                                   }
                               }

                    );
        }

        // Reached once the request has been started, or when presenter is null, without waiting
        // for the outcome; input failures return before this point, so they neither hide the
        // keyboard nor send this track event.
        finishLogin();

        TrackHelper.track("20011");
    }

    private void finishLogin() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideKeyboard();
        }
    }

    private void clearPhone() {
        phoneEdit.setText(null);
    }

    private void clearPassword() {
        passwordEdit.setText(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked shows the password as plain text and unchecked masks it; the cursor is then put
        // back at the end of the text.
        passwordEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod
                .getInstance() : PasswordTransformationMethod
                .getInstance());
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    protected LoginService getPresenter() {
        return presenter;
    }

    @Override
    protected String getScene() {
        return "101";
    }

    @Override
    protected TextView getSendCodeView() {
        return null;
    }

    @Override
    protected String getPhone() {
        return null;
    }

    @Override
    public void sendCodeAfterCaptcha() {
        // After a captcha is passed the whole submission runs again, input checks included, so
        // getTicket and getRandStr are read anew for the next login request.
        submitLogin();
    }

    @Override
    public void onLoggedIn(String uid, String skey, boolean isNewUserFlag,
                                  boolean firstLoginFlag, boolean complete) {

        // Passing the result to the container and saving the phone need an attached fragment; the
        // preferred type below is stored in any case.
        if (isAdded()) {
            if (getParentFragment() != null && getParentFragment() instanceof LoginContainerFragment) {
                ((LoginContainerFragment) getParentFragment()).onLoggedIn(uid, skey, isNewUserFlag,
                        firstLoginFlag, complete);
            }

            if (phoneEdit != null) {
                LastLoginPhoneStore.saveLastPhone(getActivity(), String.valueOf(phoneEdit.getText()).trim());
            }
        }

        // LoginContainerFragment.onViewCreated reads this value, so the next time the screen opens
        // without an invite, the password page is on the left.
        preferences.putInt("key_login_type", LoginContainerFragment.TYPE_PASSWORD);
    }

    @Override
    public void onRefresh() {
        refreshVerify();
    }

    @Override
    public void openResetPassword() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof LoginActivity) {
            Bundle extras = new Bundle();
            extras.putInt("key_event_id", ((LoginActivity) activity).provideId());
            ResetPasswordActivity.start(getActivity(), extras);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the watchers from the most recently created fields, since the watcher objects
        // live as long as the fragment.
        super.onDestroy();
        if (phoneEdit != null && phoneWatcher != null) {
            phoneEdit.removeTextChangedListener(phoneWatcher);
        }
        if (passwordEdit != null && passwordWatcher != null) {
            passwordEdit.removeTextChangedListener(passwordWatcher);
        }
    }

    @Override
    protected void onUserNotRegistered(String phone) {

        if (isAdded() && getParentFragment() != null && getParentFragment() instanceof LoginContainerFragment) {
            ((LoginContainerFragment) getParentFragment()).onRegisterSuccess(phone);
        }
    }

    private void fastLogin() {
        // Asks the container to flip the pager to the other page, which holds PhoneLoginFragment.
        if (isAdded() && getParentFragment() instanceof LoginContainerFragment) {
            ((LoginContainerFragment) getParentFragment()).switchTab();
        }
    }
}
