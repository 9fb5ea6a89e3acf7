/*
 * Phone and SMS-code login tab that lives inside a LoginContainerFragment. It builds a
 * LoginService in onCreate, wires its views in onViewCreated, and fills in the last used phone or
 * the one typed on the sibling tab. The send button goes through checkAndSendCode from the base
 * class. The login button checks registration with confirmUser and then calls loginWithVerifyCode.
 * Unregistered numbers and successful logins are both handed to the parent fragment, and a success
 * also saves the phone and records the login type.
 */
package com.quarinex.applogin.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.applogin.R;
import com.quarinex.applogin.activity.LoginActivity;
import com.quarinex.applogin.widget.GraphicCodeDialogFragment;
import com.quarinex.applogin.exception.KwUserNotRegisterException;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.applogin.model.UserRespConfirmModel;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.riskcontrol.EventType;

import app.common.util.AppUtils;
import app.core.Internal;
import app.login.LoginService;
import app.login.UserInfoListener;
import pref.LoginPreferences;
import annotation.PageRoute;
import annotation.TrackEvent;
import app.common.util.TrackHelper;
import common.LastLoginPhoneStore;
import common.ToastUtil;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@PageRoute(path = "kwregister")
public class PhoneLoginFragment extends BaseLoginFragment implements
        View.OnClickListener, GraphicCodeDialogFragment.GraphicCodeListener, UserInfoListener {

    @TrackEvent(type = EventType.FOCUS, code = 30008)
    private EditText phoneInput;

    @TrackEvent(type = EventType.FOCUS, code = 30009)
    private EditText codeInput;

    @TrackEvent(type = EventType.CLICK, code = 30002)
    private TextView sendCodeView;

    @TrackEvent(type = EventType.CLICK, code = 30001)
    private TextView loginView;

    private ImageView cleanView;

    /**
     * Created in init and passed this fragment through attachView; it stays null if there was no
     * activity at that time.
     */
    private LoginService presenter;
    /**
     * Both watchers are built in onCreate, attached in onViewCreated and removed in onDestroy.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher codeWatcher;

    /**
     * Used after a successful login to store the login type.
     */
    private LoginPreferences preferences;

    public static PhoneLoginFragment getInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs after the base onCreate, which has already read the scene code.
     */
    private void init() {
        if (getActivity() == null) {
            return;
        }
        presenter = new LoginService(getActivity());
        presenter.attachView(this);

        preferences = new LoginPreferences(getActivity());
        initWatchers();
    }

    private void initWatchers() {
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While counting, the send and login buttons are left alone; otherwise send needs
                // a phone, and login needs both a phone and a trimmed code.
                boolean hasPhone = !TextUtils.isEmpty(s);
                cleanView.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
                if (canSendCode()) {
                    sendCodeView.setEnabled(hasPhone);
                    loginView.setEnabled(hasPhone && !TextUtils.isEmpty(codeInput.getText().toString().trim()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the trimmed phone into the parent so the other tab can show it;
                // setUserVisibleHint reads it back.
                if (getParentFragment() != null &&
                        getParentFragment() instanceof LoginContainerFragment) {
                    if (isAdded()) {
                        ((LoginContainerFragment) getParentFragment()).
                                setTempPhone(String.valueOf(s).trim());
                    }
                }
            }
        };

        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login needs a non-empty code and a trimmed phone; this watcher ignores counting.
                loginView.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneInput.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_code, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = (EditText) view.findViewById(R.id.et_login_phone);
        codeInput = (EditText) view.findViewById(R.id.et_login_code);
        sendCodeView = (TextView) view.findViewById(R.id.tv_login_code);
        loginView = (TextView) view.findViewById(R.id.tv_login);
        cleanView = (ImageView) view.findViewById(R.id.iv_login_phone_clean);
        TextView serviceView = (TextView) view.findViewById(R.id.tv_login_service);
        // Watchers are attached before fillSavedPhone, so restoring the phone fires them and
        // updates the clean icon, the buttons and the parent's temp phone.
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        cleanView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        view.findViewById(R.id.tv_login_service_private).setOnClickListener(this);
        loginView.setOnClickListener(this);
        // The clean icon shows only while the phone field has focus and holds non-whitespace text.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int visible = View.GONE;
                if (hasFocus && !TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    visible = View.VISIBLE;
                }
                cleanView.setVisibility(visible);
            }
        });

        fillSavedPhone();
        // The service text is HTML markup stored in a string resource.
        serviceView.setText(Html.fromHtml(getString(R.string.login_service_text)));
        view.findViewById(R.id.tv_mi_ma_login).setOnClickListener(this);
        Internal.getInstance().getRiskControl().register(this);
    }

    private void fillSavedPhone() {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        setPhone(LastLoginPhoneStore.getLastPhone(getActivity()));
    }

    /**
     * The cursor goes to the trimmed length, which never exceeds the text length, so setSelection
     * stays in range even with surrounding spaces.
     */
    private void setPhone(String phone) {
        phoneInput.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setSelection(phone.trim().length());
        }
    }

    /**
     * When this tab becomes visible, the phone from the sibling tab replaces the field; phoneInput
     * is null before onViewCreated, hence the check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }
        if (getUserVisibleHint() && phoneInput != null) {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof LoginContainerFragment) {
                    setPhone(((LoginContainerFragment) getParentFragment()).getTempPhone());
                }
            }
        }
    }

    @Override
    protected TextView getSendCodeView() {
        return sendCodeView;
    }

    @Override
    protected String getPhone() {
        return String.valueOf(phoneInput.getText()).trim();
    }

    @Override
    protected LoginService getPresenter() {
        return presenter;
    }

    @Override
    protected String getScene() {
        // Fixed scene code sent with each SMS request from this tab.
        return "101";
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_login_code) {
            // send code
            TrackHelper.track("20008");
            // The registration-checking path is used here, so an unregistered number goes to
            // onUserNotRegistered instead of getting a code.
            checkAndSendCode();
        } else if (id == R.id.tv_login_service) {
            // service detail
            AppUtils.openAgreement(getContext());
        } else if (id == R.id.tv_login_service_private) {
            AppUtils.openPrivacyPolicy(getContext());
        } else if (id == R.id.tv_login) {
            // login
            doLogin();
        } else if (id == R.id.iv_login_phone_clean) {
            // clean phone
            clearPhone();
        } else if (id == R.id.tv_mi_ma_login) {
            // password login
            TrackHelper.track("20005");
            openPasswordLogin();
        }
    }

    /**
     * Validates the phone and then the code, checks registration, then logs in with the code.
     */
    private void doLogin() {
        final String phone = String.valueOf(phoneInput.getText()).trim();
        final String code = String.valueOf(codeInput.getText()).trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_input);
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getActivity(), R.string.login_phone_wrong);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getActivity(), R.string.login_code_input);
            return;
        }
        showLoadingProgress();
        presenter.confirmUser(phone, "") // 如果是直接登录，先判断用户是否已注册
                .onErrorReturn(new Function<Throwable, UserRespConfirmModel>() {
                    @Override
                    public UserRespConfirmModel apply(Throwable throwable) throws Exception {
                        UserRespConfirmModel userRespConfirmModel = new UserRespConfirmModel();
                        UserRespConfirmModel.UserConfirmEntity userConfirmEntity
                                = new UserRespConfirmModel.UserConfirmEntity();
                        userConfirmEntity.setRegistered(1);// 兜底
                        userRespConfirmModel.setData(userConfirmEntity);
                        return userRespConfirmModel;
                    }
                })
                .flatMap(new Function<UserRespConfirmModel, ObservableSource<LoginRespModel>>() {

                    @Override
                    public ObservableSource<LoginRespModel> apply(UserRespConfirmModel userRespConfirmModel)
                            throws Exception {
                        // A registered value of 0 throws KwUserNotRegisterException, which skips
                        // loginWithVerifyCode and reaches handleError.
                        if (userRespConfirmModel.getData() != null
                                && userRespConfirmModel.getData().getRegistered() == 0) {
                            throw new KwUserNotRegisterException();
                        } else {
                            return presenter.loginWithVerifyCode(phone, code, "");
                        }
                    }
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginRespModel>() {
                    @Override
                    public void accept(LoginRespModel loginRespModel) throws Exception {
                        handleSuccess(loginRespModel);
                    }

                    public void handleSuccess(LoginRespModel response) {
                        hideLoadingProgress();
                        // The five login fields are passed to onLoggedIn in the same order they
                        // are read.
                        LoginRespModel.LoginEntity result = response.getData();
                        onLoggedIn(result.getUid(), result.getSkey(), result.isNewUser(),
                                result.isFirstLogin(), result.isComplete());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Unregistered numbers go to the parent with no toast; the other branches also
                    // clear the captcha answer through showError.
                    public void handleError(Throwable throwable) {
                        hideLoadingProgress();

                        // Server errors and other failures are shown to the user.
                        if (throwable instanceof KwUserNotRegisterException) {
                            onUserNotRegistered(phone);
                        } else if (throwable instanceof KidException) {
                            showError(throwable.getMessage());
                        } else {
                            showError(getString(R.string.login_fail));
                        }
                    }
                });

        // Runs right after subscribing, so the keyboard hides while the request is still pending.
        closeLoginActivity();
        TrackHelper.track("20011");

    }

    /**
     * Only hides the soft keyboard, and only when the host is a LoginActivity.
     */
    private void closeLoginActivity() {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null && activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideSoftKeyboard();
        }
    }

    private void clearPhone() {
        phoneInput.setText(null);
    }

    /**
     * Asks the parent to switch tabs; does nothing outside a LoginContainerFragment.
     */
    private void openPasswordLogin() {
        if (isAdded() && getParentFragment() instanceof LoginContainerFragment) {
            ((LoginContainerFragment) getParentFragment()).switchTab();
        }
    }

    @Override
    public void onLoggedIn(String uid, String skey, boolean isNewUser, boolean showSplash, boolean testUser) {
        if (isAdded() && getParentFragment() instanceof LoginContainerFragment) {
            ((LoginContainerFragment) getParentFragment()).onLoggedIn(uid, skey, isNewUser, showSplash, testUser);
        }
        if (isAdded() && phoneInput != null) {
            LastLoginPhoneStore.saveLastPhone(getActivity(),
                    String.valueOf(phoneInput.getText()).trim());
        }

        preferences.putInt("key_login_type", 0);

    }

    @Override
    public void onDestroy() {
        // The watchers were attached to this fragment's inputs, so they are detached here when the
        // fragment is destroyed.
        super.onDestroy();
        if (phoneInput != null && phoneWatcher != null) {
            phoneInput.removeTextChangedListener(phoneWatcher);
        }
        if (codeInput != null && codeWatcher != null) {
            codeInput.removeTextChangedListener(codeWatcher);
        }
    }

    @Override
    protected void onUserNotRegistered(String phone) {
        if (isAdded() && getParentFragment() != null &&
                getParentFragment() instanceof LoginContainerFragment) {
            ((LoginContainerFragment) getParentFragment()).onRegisterSuccess(phone);
        }
    }

}
