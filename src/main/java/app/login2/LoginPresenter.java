/*
 * Drives the login screens: each public method builds a parameter map, sends one request through
 * the ApiClient, and maps the response's errno to callbacks on the attached view. There is a
 * single view field typed as the base LoginView, and each callback narrows it with instanceof to
 * the sub-interface a screen implements, so a screen only gets the callbacks it declares. Code,
 * WeChat, reset and password logins that succeed all chain into fetchUserInfo, which stores the
 * account and posts an event before telling the view. Call setView before starting a request, and
 * detachView when the screen goes away, so that later callbacks skip the UI.
 */
package app.login2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.event.EmptyEvent;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.usercenter.login.model.LoginRespModel;
import com.quarinex.freshlegend.usercenter.login.model.UserRespModel;
import com.quarinex.freshlegend.usercenter.login.model.VerifyCodeModel;
import com.quarinex.freshlegend.util.Base64Codec;
import com.quarinex.freshlegend.view.ToastUtil;
import com.quarinex.router.Router;

import account.AccountManager;
import app.config.ConfigManager;
import loginapi.ApiClient;
import usermanager.UserManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {

    /**
     * Nullable screen target. Every callback checks it for null because detachView may clear it
     * while a request is still pending.
     */
    private LoginView view;
    /**
     * Used to resolve error strings from resources, for the password-set toast and for navigation.
     */
    private Context context;
    /**
     * Created once per presenter and shared by all the requests below.
     */
    private ApiClient api;

    public LoginPresenter(Context context) {
        this.context = context;
        api = new ApiClient();
    }

    /**
     * Any later response goes to whichever view is set at the time it arrives, not to the view set
     * when the request started.
     */
    public void setView(LoginView view) {
        this.view = view;
    }

    /**
     * Clears only the UI target. Requests already in flight still run, and fetchUserInfo still
     * stores the account.
     */
    public void detachView() {
        view = null;
    }


    /**
     * 获取验证码
     */
    public void sendVerifyCode(String busId,
                               final String mobile,
                               String pvid,
                               String pvstr) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("bus_id", busId);
        map.put("tem_id", "1001");
        // The picture-code pair is sent only when both values are non-empty, and appcode goes with
        // it. If either value is empty, none of the three keys is added.
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pvstr)) {
            map.put("pvid", pvid);
            map.put("pvstr", pvstr);
            map.put("appcode", "user");
        }
        // Each call to this.onFail inside this anonymous callback goes to the callback's own
        // onFail below, not to the presenter. That routes server errors into the same
        // hide/show-error/onCodeFailed path as network failures.
        api.getVerifyCode(map, new NetCallbacks.RequestCallback<VerifyCodeModel>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(VerifyCodeModel respModel) {
                // Loading is hidden up front because only case 0 and case 3349 below skip onFail.
                // onFail hides it again, which has no further effect.
                if (view != null) {
                    view.hideLoading();
                }
                int errno = respModel.getErrno();
                switch (errno) {
                    case 0:
                        // The instanceof test already returns false for null, so a detached view
                        // is just skipped.
                        if (view != null
                                && view instanceof VerifyCodeView) {
                            ((VerifyCodeView) view).onCodeSent(mobile);
                        }
                        break;
                    case 102:
                        this.onFail(new KidException(context.getString(R.string.login_phone_wrong)));
                        break;
                    case 3337: // 验证码请求次数过多
                        this.onFail(new KidException(context.getString(R.string.login_code_frequency)));
                        break;
                    // Handled inline rather than through onFail. The screen gets onCodeWrong and
                    // never onCodeFailed, and the server's message takes priority over the local
                    // fallback string.
                    case 3349:  // 验证码错误
                        if (view != null) {
                            view.showError(TextUtils.isEmpty(respModel.getErrmsg()) ? context.getString(R.string.login_code_error) : respModel.getErrmsg());
                            if (view instanceof VerifyCodeView) {
                                ((VerifyCodeView) LoginPresenter.this.view).onCodeWrong();
                            }
                        }
                        break;
                    case 3520: // 账号不存在
                        this.onFail(new KidException(context.getString(R.string.login_no_user)));
                        break;
                    // Unknown codes use the server message when it has one. For example, errno 500
                    // with errmsg "busy" shows "busy", while an empty errmsg falls back to the
                    // login_code_error resource.
                    default:
                        this.onFail(new KidException(TextUtils.isEmpty(respModel.getErrmsg()) ? context.getString(R.string.login_code_error) : respModel.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(e.getMessage());
                    if (view instanceof VerifyCodeView) {
                        ((VerifyCodeView) LoginPresenter.this.view).onCodeFailed();
                    }
                }
            }
        });
    }

    public void loadCaptcha(String serviceCode, String identity) {
        // Without an identity no request is sent and the view gets no callback at all.
        if (TextUtils.isEmpty(identity)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // appCode and appServiceCode are Base64-encoded from their bytes in the platform default
        // charset, while identity is sent as is. serviceCode must be non-null, because getBytes is
        // called on it directly.
        map.put("appCode", Base64Codec.encode("user".getBytes()));
        map.put("identity", identity);
        map.put("appServiceCode", Base64Codec.encode(serviceCode.getBytes()));

        api.getCaptchaImage(map, new SimpleCallback<String>() {
            // Defers to SimpleCallback, so this request shows no loading indicator through the
            // view.
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                if (view != null) {
                    if (view instanceof CaptchaView) {
                        try {
                            // the response string carries the raw image bytes
                            byte[] bitmapArray;
                            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a
                            // string built from raw bytes with that charset turns back into the
                            // same bytes. Any other charset would corrupt the image data.
                            bitmapArray = t.getBytes("ISO-8859-1");
                            Bitmap bitmap = null;
                            if (bitmapArray != null) {
                                // BitmapFactory returns null when the bytes are not a decodable
                                // image, and showCaptcha then gets null. CaptchaView
                                // implementations must handle that case.
                                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                            }
                            ((CaptchaView) view).showCaptcha(bitmap);

                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
            }

            // Defers to SimpleCallback, so a captcha failure is not shown through view.showError.
            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Logs in with an account and an SMS code using fixed parameters: bus_id 101, loginfrom "1"
     * and FregisterSource "6". Loading stays visible through the user-info fetch, because
     * onSuccess never hides it and fetchUserInfo's onStart is empty.
     */
    public void loginWithCode(final String account, final String verifyCode) {
        Map<String, String> map = new HashMap<>();
        map.put("loginaccount", account);
        map.put("verifycode", verifyCode);
        map.put("bus_id", "101");
        map.put("loginfrom", "1");
        map.put("FregisterSource", "6");
        api.loginByVerifyCode(map, new NetCallbacks.RequestCallback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(LoginRespModel loginModel) {
                int errno = loginModel.getErrno();
                switch (errno) {
                    case 0:
                        // The 7 passed here is the login source handed to AccountManager. It is
                        // separate from the "1" sent as loginfrom in the request.
                        fetchUserInfo(7, loginModel.getData());
                        break;
                    case 3339: //验证码错误
                        this.onFail(new KidException(context.getString(R.string.login_code_wrong)));
                        break;
                    default:
                        this.onFail(new KidException(TextUtils.isEmpty(loginModel.getErrmsg()) ? context.getString(R.string.login_fail) : loginModel.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * Second step of every successful login. It fetches the profile with the uid and skey the
     * login returned and hides loading only when it finishes. data must be non-null, because
     * getUid is called on it directly, so a success response without data throws here.
     */
    private void fetchUserInfo(final int loginfrom, final LoginRespModel.LoginData data) {
        final String uid = data.getUid();
        final String skey = data.getSkey();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("skey", skey);
        api.getUserInfo(map, new NetCallbacks.RequestCallback<UserRespModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserRespModel respModel) {
                // A null body and a non-zero errno are treated the same, with one generic
                // user-info failure message.
                if (respModel == null || respModel.getErrno() != 0) {
                    this.onFail(new KidException(context.getString(R.string.login_user_info_fail)));
                    return;
                }

                UserRespModel.UserEntity userEntity = respModel.getData();
                if (userEntity == null) {
                    this.onFail(new KidException(context.getString(R.string.login_user_info_fail)));
                    return;
                }
                // The skey from the login response is written onto the entity before it is
                // serialized, so the JSON handed to AccountManager carries that session key.
                userEntity.setSkey(skey);
                String userInfo = JSON.toJSONString(userEntity);
                // The account is stored and the event posted before the view check. Login is
                // therefore recorded even when the screen was detached in the meantime.
                AccountManager.getInstance().loginFromJson(loginfrom, userInfo);
                EventBus.post(new EmptyEvent());

                if (view != null) {
                    view.hideLoading();
                    // Only views that implement LoginSuccessView are told. PasswordLoginView
                    // extends it, so the password screen gets this callback too.
                    if (view instanceof LoginSuccessView) {
                        ((LoginSuccessView) view).onLoginSuccess(uid, skey, data.isNewUser(), data.isFirstLogin());
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * The third-party token goes out as "code", together with the app id read from ConfigManager
     * at call time.
     */
    public void loginWithWeChat(String wxtoken) {
        String wxAppId = ConfigManager.getInstance().getWxAppId();
        Map<String, String> map = new HashMap<>();
        map.put("code", wxtoken);
        map.put("appid", wxAppId);
        map.put("loginfrom", "1");
        api.loginByWeChat(map, new NetCallbacks.RequestCallback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(LoginRespModel loginModel) {
                int errno = loginModel.getErrno();
                switch (errno) {
                    case 0:
                        // Source 3 marks a WeChat login in the account store.
                        fetchUserInfo(3, loginModel.getData());
                        break;
                    case 1434: // 参数错误
                        this.onFail(new KidException(context.getString(R.string.login_wrong_params)));
                        break;
                    // An unknown WeChat user is not an error. The screen is asked to bind the
                    // account, using the openid and access token from the response data, which
                    // must then be non-null. No error message is shown.
                    case 3520: // 用户不存在
                        if (view != null) {
                            view.hideLoading();
                            if (view instanceof WeChatLoginView) {
                                ((WeChatLoginView) view).onWeChatBind(loginModel.getData().getOpenid(),
                                        loginModel.getData().getAccesstoken());
                            }
                        }
                        break;
                    default:
                        this.onFail(new KidException(TextUtils.isEmpty(loginModel.getErrmsg()) ? context.getString(R.string.login_fail) : loginModel.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPassword(final String account, String password, String verifyCode) {
        Map<String, String> map = new HashMap<>();
        map.put("loginaccount", account);
        map.put("verifycode", verifyCode);
        map.put("newpasswd", password);
        map.put("loginfrom", "1");
        map.put("bus_id", "103");
        api.resetPassword(map, new NetCallbacks.RequestCallback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(LoginRespModel loginModel) {
                int errno = loginModel.getErrno();
                switch (errno) {
                    case 0:
                        fetchUserInfo(6, loginModel.getData());
                        break;
                    case 3339: //验证码错误
                        this.onFail(new KidException(context.getString(R.string.login_code_wrong)));
                        break;
                    case 3520: // 账号不存在
                        this.onFail(new KidException(context.getString(R.string.login_no_user)));
                        break;
                    default:
                        this.onFail(new KidException(TextUtils.isEmpty(loginModel.getErrmsg()) ? context.getString(R.string.login_reset_fail) : loginModel.getErrmsg()));
                }

            }


            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(e.getMessage());
                }
            }
        });
    }


    /**
     * 密码登陆
     */
    public void loginWithPassword(String account,
                                  String password,
                                  String pvid,
                                  String pvstr) {
        Map<String, String> map = new HashMap<>();
        map.put("loginaccount", account);
        map.put("passwd", password);
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pvstr)) {
            map.put("pvid", pvid);
            map.put("pvstr", pvstr);
            map.put("appcode", "user");
        }
        map.put("bus_id", "101");
        map.put("loginfrom", "1");
        api.loginByPassword(map, new NetCallbacks.RequestCallback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(LoginRespModel loginModel) {
                if (view != null) {
                    // Loading is hidden before the switch. When errno is 0, the indicator
                    // therefore stays hidden while user info is fetched, unlike code login.
                    view.hideLoading();
                }
                int errno = loginModel.getErrno();
                switch (errno) {
                    case 0:
                        fetchUserInfo(6, loginModel.getData());
                        break;
                    case 1028: // 无效的密码格式
                        this.onFail(new KidException(context.getString(R.string.login_password_format)));
                        break;
                    case 1434: // 参数错误
                        this.onFail(new KidException(context.getString(R.string.login_wrong_params)));
                        break;
                    // The server asks for a picture code. The screen gets the new pvid so that the
                    // next loginWithPassword call can send it along with the user's answer. If
                    // data is null, nothing happens.
                    case 3358:
                        if (view != null
                                && view instanceof PasswordLoginView
                                && loginModel.getData() != null) {
                            ((PasswordLoginView) view).showGraphicCode(loginModel.getData().getPvid());
                        }
                        break;
                    // Handled inline, so the screen gets onCodeWrong but not onDone.
                    case 3501: // 登陆失败
                        if (view != null) {
                            view.showError(TextUtils.isEmpty(loginModel.getErrmsg()) ? context.getString(R.string.login_fail) : loginModel.getErrmsg());
                            if (view instanceof PasswordLoginView) {
                                ((PasswordLoginView) view).onCodeWrong();
                            }
                        }
                        break;
                    case 3520: // 账号不存在
                        this.onFail(new KidException(context.getString(R.string.login_no_user)));
                        break;
                    default:
                        this.onFail(new KidException(TextUtils.isEmpty(loginModel.getErrmsg()) ? context.getString(R.string.login_fail) : loginModel.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(e.getMessage());
                    if (view instanceof PasswordLoginView) {
                        ((PasswordLoginView) view).onDone();
                    }
                }
            }
        });
    }


    /**
     * 设置密码
     */
    public void setPassword(String password, String verifyCode) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        map.put("password", password);
        map.put("verifycode", verifyCode);
        api.setPassword(map, new NetCallbacks.RequestCallback<FLWalletObjectBaseBean<String>>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> response) {
                if (view != null) {
                    view.hideLoading();
                }
                String error = "设置密码失败";
                if (response != null) {
                    if (response.isSuccess()) {
                        if (view != null && view instanceof PasswordSetView) {
                            ((PasswordSetView) view).onDone();
                        }
                    } else if (response.isReLogin()) {
                        Router.getInstance().build("login").navigate(context);
                    } else {
                        // A failed response uses the server's message, or the local fallback when
                        // that message is empty. A null response always uses the fallback.
                        this.onFail(new KidException(TextUtils.isEmpty(response.getMsg()) ? error : response.getMsg()));
                    }
                } else {
                    this.onFail(new KidException("设置密码失败"));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (view != null) {
                    view.hideLoading();
                }
                ToastUtil.show(context, e.getMessage(), R.mipmap.toast_icon_fail);
            }
        });
    }

    /**
     * Base contract for every screen. The sub-interfaces below add the flow-specific callbacks
     * that the presenter reaches through instanceof checks.
     */
    public interface LoginView {
        void showError(String errorMsg);

        void showLoading();

        void hideLoading();
    }

    /**
     * Receives the outcome of sendVerifyCode: sent, wrong code, or any other failure.
     */
    public interface VerifyCodeView extends LoginView {
        void onCodeSent(String mobile);

        void showGraphicCode(String pvid);

        void onCodeWrong();

        void onCodeFailed();
    }

    /**
     * Receives the decoded captcha from loadCaptcha. The bitmap may be null.
     */
    public interface CaptchaView extends LoginView {
        void showCaptcha(Bitmap bitmap);
    }

    /**
     * Called by fetchUserInfo once the account is stored. The two flags are copied from the login
     * response data.
     */
    public interface LoginSuccessView extends LoginView {
        void onLoginSuccess(String uid, String skey, boolean isNewUser, boolean isNewUserFirstLogin);
    }

    /**
     * Asked to bind when a WeChat login reports an unknown user.
     */
    public interface WeChatLoginView extends LoginView {
        void onWeChatBind(String openid, String accessToken);
    }

    /**
     * Extends LoginSuccessView, so a password screen gets both the picture-code and failure
     * callbacks and the final login success.
     */
    public interface PasswordLoginView extends LoginSuccessView {
        void onCodeWrong();

        void showGraphicCode(String pvid);

        void onSessionExpired();

        void onDone();
    }

    /**
     * Gets onDone only when setPassword's response reports success.
     */
    public interface PasswordSetView extends LoginView {
        void onDone();
    }

    public interface ResetPasswordView extends LoginView {
        void onDone();
    }

    public interface BindView2 extends LoginView {
        void onDone();
    }

}
