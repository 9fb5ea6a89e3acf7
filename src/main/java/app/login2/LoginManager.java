/*
 * Drives a phone-based sign-in: it requests an SMS verification code, optionally with an image
 * code, binds a mobile number to an external-account login, then loads the profile and stores it
 * in AccountManager. Every request goes through the one ApiClient built in the constructor.
 * CallbackWrapper turns each request's start, finish and failure into LoginListener calls tagged
 * with a StatusCodes step. setListener must run before requestVerifyCode, since it builds the SMS
 * callback, and reset drops both. The retry prompt and the image-code bytes reach the listener
 * only when it implements ExtendedLoginListener.
 */
package app.login2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.event.EmptyEvent;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.usercenter.login.model.LoginRespModel;
import com.quarinex.freshlegend.usercenter.login.model.NeedPicRespModel;
import com.quarinex.freshlegend.usercenter.login.model.UserRespModel;
import com.quarinex.freshlegend.usercenter.login.model.VerifyCodeModel;
import com.quarinex.freshlegend.util.Base64Codec;

import account.AccountManager;
import app.config.ConfigManager;
import network.ApiClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    /**
     * The anonymous callbacks read this field when a response arrives, so a reset or a new
     * setListener in between changes who hears the outcome. The copy captured by CallbackWrapper
     * when the request was made still gets its finish and failure calls.
     */
    private LoginListener listener;

    /**
     * Null until setListener runs and again after reset; sendVerifyCodeRequest passes it on as is.
     */
    private NetCallbacks.RequestCallback smsCallback;
    private Context context;
    private ApiClient api;

    public LoginManager(Context context) {
        this.context = context;
        this.api = new ApiClient();
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;

        // Rebuilt on each setListener so that the wrapper's captured listener matches the new one.
        // super.onSuccess sends onRequestFinish first. Every non-zero errno is then routed through
        // onFail, which reports STEP_3 with a message.
        smsCallback = new CallbackWrapper<VerifyCodeModel>(LoginListener.StatusCodes.STEP_3, listener) {
            @Override
            public void onSuccess(VerifyCodeModel verifyCodeModel) {
                super.onSuccess(verifyCodeModel);
                switch (verifyCodeModel.getErrno()) {
                    case 0:
                        if (LoginManager.this.listener != null) {
                            LoginManager.this.listener.onSuccess(LoginListener.StatusCodes.STEP_3);
                        }
                        break;
                    case 102:
                        onFail(new KidException(LoginManager.this.context.getString(R.string.login_phone_wrong)));
                        break;
                    case 3337:
                        onFail(new KidException(LoginManager.this.context.getString(R.string.login_code_frequency)));
                        break;
                    case 3349:
                        // Only an ExtendedLoginListener is told to retry, and it hears this before
                        // the failure message.
                        if (LoginManager.this.listener instanceof ExtendedLoginListener) {
                            ExtendedLoginListener l = (ExtendedLoginListener) LoginManager.this.listener;
                            l.onRetryRequired();
                        }

                        // Falls back to login_code_error when errmsg is empty, and the default
                        // branch uses the same rule.
                        onFail(new KidException(TextUtils.isEmpty(verifyCodeModel.getErrmsg()) ? LoginManager.this.context.getString(R.string.login_code_error) : verifyCodeModel.getErrmsg()));
                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(verifyCodeModel.getErrmsg()) ? LoginManager.this.context.getString(R.string.login_code_error) : verifyCodeModel.getErrmsg()));
                        break;
                }
            }
        };

    }

    public void reset() {
        this.listener = null;
        this.smsCallback = null;
    }

    public void requestVerifyCode(String mobile, String pvid, String pic_code) {
        api.cancel();
        // bus_id is fixed at "102" here, while sendVerifyCodeRequest accepts any value.
        sendVerifyCodeRequest("102", mobile, pvid, pic_code);
    }

    private void sendVerifyCodeRequest(String bus_id, String mobile, String pvid, String pic_code) {
        Map<String, String> params = new HashMap<>();

        params.put("mobile", mobile);
        params.put("bus_id", bus_id);
        params.put("tem_id", "1001");

        // Image-code fields are sent only as a set. If either pvid or pic_code is empty, none of
        // pvid, pvstr and appcode is added.
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pic_code)) {
            params.put("pvid", pvid);
            params.put("pvstr", pic_code);
            params.put("appcode", "user");
        }

        api.sendVerifyCode(params, smsCallback);
    }

    public void loginWithWechat(String mobile, String verifyCode, String invite_code, String openId, String access_token) {
        String appId = ConfigManager.getInstance().getWxAppId();

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("appid", appId);
        params.put("verifycode", verifyCode);
        params.put("access_token", access_token);

        // Only the invite code is optional. The other values are put even when null, which HashMap
        // accepts.
        if (!TextUtils.isEmpty(invite_code)) {
            params.put("invitecode", invite_code);
        }

        params.put("openid", openId);
        params.put("loginfrom", "1");
        params.put("FregisterSource", "6");

        // Failures are tagged STEP_5. This onSuccess does not call super, so no onRequestFinish is
        // sent on the success path. Errno 0 continues to fetchUserProfile with login type STEP_3
        // and status STEP_5.
        api.bindMobileLogin(params, new CallbackWrapper<LoginRespModel>(LoginListener.StatusCodes.STEP_5, LoginManager.this.listener) {
            @Override
            public void onSuccess(LoginRespModel loginRespModel) {
                switch (loginRespModel.getErrno()) {
                    case 0:
                        fetchUserProfile(LoginListener.StatusCodes.STEP_3, LoginListener.StatusCodes.STEP_5, loginRespModel.getData());
                        break;
                    case 3532:
                        onFail(new KidException(LoginManager.this.context.getString(R.string.login_code_wrong)));
                        break;
                    case 3339:
                        onFail(new KidException(LoginManager.this.context.getString(R.string.login_code_wrong)));
                        break;
                    case 3549:
                        onFail(new KidException(LoginManager.this.context.getString(R.string.login_phone_has_bind)));
                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(loginRespModel.getErrmsg()) ? LoginManager.this.context.getString(R.string.login_bind_fail) : loginRespModel.getErrmsg()));
                        break;
                }
            }
        });
    }

    /**
     * loginType goes to loginFromJson, while loginStatusCode tags the listener's success or
     * failure. The uid and skey from the login response authenticate this profile request.
     */
    private void fetchUserProfile(final int loginType, final int loginStatusCode, LoginRespModel.LoginData data) {

        final String uid = data.getUid();
        final String skey = data.getSkey();

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        params.put("padetail", "1");

        // notifyOnStart is false, so this follow-up request triggers no second onRequestStart.
        api.getUserInfo(params, new CallbackWrapper<UserRespModel>(loginStatusCode, LoginManager.this.listener, false) {
            @Override
            public void onSuccess(UserRespModel userRespModel) {
                // A null response or null data ends silently, with neither success nor failure
                // reported.
                if (userRespModel == null) {
                    return;
                }

                if (userRespModel.getErrno() == 0) {
                    UserRespModel.UserEntity user = userRespModel.getData();

                    if (user == null) {
                        return;
                    }

                    // The login skey is copied onto the user before serializing, so the JSON
                    // stored by loginFromJson carries the session key from the login response.
                    user.setSkey(skey);

                    String userCacheJson = JSON.toJSONString(user);

                    AccountManager.getInstance().loginFromJson(loginType, userCacheJson);

                    // Order matters here. The account is stored before the event is posted and
                    // before the listener's onSuccess, so handlers of either see the logged-in
                    // account.
                    EventBus.post(new EmptyEvent());

                    if (LoginManager.this.listener != null) {
                        LoginManager.this.listener.onSuccess(loginStatusCode);
                    }
                } else {
                    onFail(new KidException(LoginManager.this.context.getString(R.string.login_user_info_fail)));
                }
            }
        });
    }

    /**
     * Hands the caller's callback straight to the client. No listener events or account changes
     * happen here.
     */
    public void queryAccount(String uid, String skey, NetCallbacks.RequestCallback<FLCommonBaseBean> cb) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        api.queryAccount(params, cb);
    }

    /**
     * Maps one request's lifecycle to LoginListener calls using a fixed code. onStart notifies
     * only when notifyOnStart is set. onSuccess sends onRequestFinish. onFail sends
     * onRequestFinish, then onRequestFail with the code and the exception message. Subclasses that
     * override a method without calling super lose these calls.
     */
    static class CallbackWrapper<T> implements NetCallbacks.RequestCallback<T> {

        private LoginListener listener;
        private int code;
        private Boolean notifyOnStart;

        public CallbackWrapper(int code, LoginListener listener) {
            this(code, listener, true);
        }

        public CallbackWrapper(int code, LoginListener listener, boolean notifyOnStart) {
            this.listener = listener;
            this.code = code;
            this.notifyOnStart = notifyOnStart;
        }

        @Override
        public void onStart() {
            if (notifyOnStart) {
                if (listener != null) {
                    listener.onRequestStart();
                }
            }
        }

        @Override
        public void onSuccess(T t) {
            if (listener != null) {
                listener.onRequestFinish();
            }
        }

        @Override
        public void onFail(KidException e) {
            if (listener != null) {
                listener.onRequestFinish();
                listener.onRequestFail(code, e.getMessage());
            }
        }
    }

    /**
     * onStart and onFail are empty, and a non-zero errno is ignored, so this check is silent to
     * the listener. On errno 0, the response's pv and pvid go to verifyPicCode.
     */
    public void checkNeedPicCode(final String busid, final String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("bus_id", busid);
        params.put("mobile", mobile);
        api.checkNeedPicCode(params, new CallbackWrapper<NeedPicRespModel>(LoginListener.StatusCodes.STEP_8, listener) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NeedPicRespModel needPicRespModel) {
                if (needPicRespModel.getErrno() == 0) {
                    LoginManager.this.verifyPicCode(mobile, busid, needPicRespModel.getData().getPv(), needPicRespModel.getData().getPvid());

                }
            }

            @Override
            public void onFail(KidException e) {

            }
        });
    }

    public void verifyPicCode(final String mobile, final String busid, final int pv, final String pvid) {
        // A pv of 0 or an empty pvid means no image code is needed, so no request is made.
        if (pv == 0 || TextUtils.isEmpty(pvid)) {
            return;
        }

        String appCode = "user";
        Map<String, String> params = new HashMap<>();
        // appCode and busid are sent Base64-encoded from their default-charset bytes. pvid goes
        // unencoded under identity.
        params.put("appCode", Base64Codec.encode(appCode.getBytes()));
        params.put("identity", pvid);
        params.put("appServiceCode", Base64Codec.encode(busid.getBytes()));

        api.getPicCode(params, new CallbackWrapper<String>(LoginListener.StatusCodes.STEP_8, listener) {
            @Override
            public void onSuccess(String picCodeJson) {
                if (LoginManager.this.listener instanceof ExtendedLoginListener) {
                    try {
                        // ISO-8859-1 turns each char below 256 into one byte of the same value;
                        // for example, 'ÿ' (255) becomes 0xFF, and other chars become '?'. These
                        // bytes are handed on as pic, and a plain LoginListener receives nothing.
                        byte[] pic = picCodeJson.getBytes("ISO-8859-1");
                        ExtendedLoginListener l = (ExtendedLoginListener) LoginManager.this.listener;
                        l.onPicCodeReceived(mobile, pv, pvid, pic);

                    } catch (UnsupportedEncodingException e) {
                    }

                }
            }

            @Override
            public void onFail(KidException e) {

            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Detected at runtime with instanceof, so a plain LoginListener keeps working without these
     * two callbacks.
     */
    public interface ExtendedLoginListener extends LoginListener {
        void onRetryRequired();

        void onPicCodeReceived(String mobile, int pv, String pvid, byte[] pic);
    }

    public interface LoginListener {
        void onRequestStart();
        void onRequestFail(int statusCode, String message);
        void onRequestFinish();
        void onSuccess(int statusCode);

        /**
         * Tags passed to onRequestFail and onSuccess. This class uses only STEP_3, STEP_5 and
         * STEP_8.
         */
        interface StatusCodes {
            int STEP_1 = 1;
            int STEP_2 = 2;
            int STEP_3 = 3;
            int STEP_4 = 4;
            int STEP_5 = 5;
            int STEP_6 = 6;
            int STEP_7 = 7;
            int STEP_8 = 8;
            int STEP_9 = 9;
            int STEP_10 = 10;
        }
    }
}
