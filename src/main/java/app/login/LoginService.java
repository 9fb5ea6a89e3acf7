/*
 * Wraps the account backend's login, captcha and registration endpoints. Each public method builds
 * a string-keyed parameter map, calls a LoginApi endpoint through NetClient, and turns the
 * response's errno into either an emitted value or a thrown exception. Successful logins chain
 * into fetchAndSaveUser, which loads the user profile, adds the skey, stores it as JSON through
 * the app proxy and then re-emits the original login response. Captcha images come two ways:
 * checkNeedPicture followed by fetchCaptchaPicture emits raw bytes in a PageViewModel, while
 * loadCaptchaImage pushes a decoded Bitmap to the registered listener. Callers subscribe to the
 * returned observables and choose threads, except bindInviteCode, which subscribes itself.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.applogin.R;
import com.quarinex.applogin.exception.KwBindPhoneException;
import com.quarinex.applogin.exception.KwRefreshGraphicException;
import com.quarinex.applogin.exception.KwShowGraphException;
import com.quarinex.applogin.model.CodeRespModel;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.applogin.model.NeedPicRespModel;
import com.quarinex.applogin.model.PageViewModel;
import com.quarinex.applogin.model.UserRespConfirmModel;
import com.quarinex.applogin.model.UserRespModel;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.component.function.net.RequestCallback;

import app.login.api.LoginApi;
import app.login.api.LoginRequests;
import app.common.util.EncodeUtil;
import app.core.Internal;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class LoginService {

    /**
     * Server errno values checked in the response mappers; sendSmsCode checks all five,
     * loginWithWechat reuses ERR_NO_USER and loginWithPassword reuses ERR_CAPTCHA_REQUIRED.
     */
    private static final int ERR_FREQUENCY = 3337;
    private static final int ERR_PHONE_WRONG = 102;
    private static final int ERR_NO_USER = 3520;
    private static final int ERR_CAPTCHA_REFRESH = 3349;
    private static final int ERR_CAPTCHA_REQUIRED = 3358;
    /**
     * Read only by loadCaptchaImage's success callback; while it is null, or is not an
     * AvatarListener, loaded captcha images are dropped.
     */
    private LoadCallback listener;
    private LoginRequests requester;
    /**
     * Used only to resolve string resources for error messages built inside the response mappers.
     */
    private Context context;

    public LoginService(Context context) {
        this.context = context;
        requester = new LoginRequests();
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Emits the given mobile when errno is 0; every other errno ends the stream with an exception.
     * The captcha fields and appcode are added only when both pvid and pvstr are non-empty, so
     * passing just one of them sends a plain request.
     */
    public Observable<String> sendSmsCode(final String busId, final String mobile, final String pvid, final String pvstr) {

        Map<String, String> map = new HashMap<>(16);
        map.put("mobile", mobile);
        map.put("bus_id", busId);
        map.put("tem_id", "1001");
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pvstr)) {
            map.put("pvid", pvid);
            map.put("pvstr", pvstr);
            map.put("appcode", "user");
        }

        // The mapper is a raw Function, so the response is cast to CodeRespModel and the result is
        // typed only by the declared return.
        return NetClient.create(LoginApi.class).sendVerifyCode(map).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                CodeRespModel requestModel = (CodeRespModel) o;
                int errno = requestModel.getErrno();
                int errno_silence_success = 0;
                if (errno == errno_silence_success) {
                    return mobile;
                } else if (errno == ERR_CAPTCHA_REFRESH) {
                    // When the server gives no message, the generic code-error string is used
                    // instead, both here and in the final else branch.
                    throw new KwRefreshGraphicException(TextUtils.isEmpty(requestModel.getErrmsg()) ?
                            context.getString(R.string.login_code_error) : requestModel.getErrmsg());
                } else if (errno == ERR_CAPTCHA_REQUIRED) {
                    // Carries the pvid from the response data so the caller can fetch and show a
                    // captcha image; this branch reads getData() without a null check.
                    throw new KwShowGraphException(requestModel.getData().getPvid());
                } else if (errno == ERR_PHONE_WRONG) {
                    throw new KidException(context.getString(R.string.login_phone_wrong));
                } else if (errno == ERR_FREQUENCY) {
                    throw new KidException(context.getString(R.string.login_code_frequency));
                } else if (errno == ERR_NO_USER) {
                    throw new KidException(context.getString(R.string.login_no_user));
                } else {
                    throw new KidException(TextUtils.isEmpty(requestModel.getErrmsg()) ?
                            context.getString(R.string.login_code_error) : requestModel.getErrmsg());
                }
            }
        });
    }

    /**
     * Callback-based, with no return value; an empty identity returns before any request is made.
     * Unlike fetchCaptchaPicture, the image arrives as a String and is decoded here into a Bitmap
     * for the listener.
     */
    public void loadCaptchaImage(final String busId, String identity) {

        if (TextUtils.isEmpty(identity)) {
            return;
        }

        Map<String, String> map = new HashMap<>(16);

        // Both values pass through EncodeUtil.encode under camelCase keys, while the SMS and
        // password requests send a plain lowercase "appcode".
        map.put("appCode", EncodeUtil.encode("user".getBytes()));
        map.put("identity", identity);
        map.put("appServiceCode", EncodeUtil.encode(busId.getBytes()));
        requester.getVerifyNumber(
                map, new RequestCallback<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String s) {

                        // Only an AvatarListener has onImageLoaded, so any other listener type
                        // gets nothing from this request.
                        if (listener != null && listener instanceof AvatarListener) {

                            try {
                                // the image bytes arrive packed into an ISO-8859-1 string
                                byte[] b1 = s.getBytes("ISO-8859-1");
                                // BitmapFactory.decodeByteArray returns null when the bytes are
                                // not a decodable image, and that null is still passed to
                                // onImageLoaded.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(b1, 0, b1.length);
                                ((AvatarListener) listener).onImageLoaded(bitmap);
                            } catch (UnsupportedEncodingException e) {
                            }
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        super.onFail(e);
                    }
                }
        );
    }

    /**
     * Sends fixed bus_id, loginfrom and FregisterSource values, and adds creatorDepartment only
     * when it is non-empty. On errno 0 it chains into fetchAndSaveUser with login type 7, so a
     * failed profile fetch makes the whole observable fail even though the login call succeeded.
     */
    public Observable<LoginRespModel> loginWithVerifyCode(final String account, final String verifyCode, String creatorDepartment) {
        Map<String, String> map = new HashMap<>();
        map.put("loginaccount", account);
        map.put("verifycode", verifyCode);
        map.put("bus_id", "101");
        map.put("loginfrom", "1");
        map.put("FregisterSource", "6");
        if (!TextUtils.isEmpty(creatorDepartment)) {
            map.put("creatorDepartment", creatorDepartment);
        }
        return NetClient.create(LoginApi.class).loginByCode(map).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                LoginRespModel loginResp = (LoginRespModel) o;
                if (loginResp.getErrno() == 0) {
                    // The inner map discards the user model and returns loginResp, so subscribers
                    // always receive the LoginRespModel; saving the profile is a side effect of
                    // the chain.
                    return fetchAndSaveUser(7, loginResp.getData().getUid(), loginResp.getData().getSkey()).map(new Function() {
                        @Override
                        public Object apply(@NonNull Object o) throws Exception {
                            return loginResp;
                        }
                    });
                } else {
                    throw new KidException(loginResp.getErrmsg());
                }
            }
        });
    }

    /**
     * Shared by every login path after a successful login, each passing its own loginType. It
     * throws on a non-zero errno. When Internal or its app proxy is null, it skips saving without
     * an error and still emits the model.
     */
    private Observable<UserRespModel> fetchAndSaveUser(int loginType, String uid, String skey) {
        Map<String, String> map = new HashMap<>(16);
        map.put("uid", uid);
        map.put("skey", skey);
        map.put("padetail", "1");
        map.put("pregnant", "1");

        return NetClient.create(LoginApi.class).getUserInfo(map).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                UserRespModel model = (UserRespModel) o;
                if (model.getErrno() == 0) {
                    UserRespModel.UserEntity userEntity = model.getData();
                    // The skey comes from the login response, not the profile response, so it is
                    // set before serialization to make it part of the saved JSON.
                    userEntity.setSkey(skey);
                    String json = JSON.toJSONString(userEntity);

                    if (Internal.getInstance() != null &&
                            Internal.getInstance().getAppProxy() != null) {

                        Internal.getInstance().getAppProxy().saveLoginInfo(loginType, json);
                    }
                } else {
                    throw new KidException(model.getErrmsg());
                }
                return model;
            }
        });
    }

    /**
     * The appid check runs when this method is called, not on subscription, so a missing appid
     * throws KidException straight to the caller instead of reaching the observable's error path.
     */
    public Observable<LoginRespModel> loginWithWechat(final String code) {
        String wxappid = null;
        if (Internal.getInstance() != null &&
                Internal.getInstance().getAppProxy() != null &&
                Internal.getInstance().getAppProxy().getThirdAccount() != null) {

            wxappid = Internal.getInstance().getAppProxy().getThirdAccount().getWxAppid();
        }

        if (TextUtils.isEmpty(wxappid)) {
            throw new KidException("wxappid == null");
        }

        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("appid", wxappid);
        map.put("loginfrom", "1");

        return NetClient.create(LoginApi.class).loginByWechat(map).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {

                LoginRespModel loginResp = (LoginRespModel) o;
                int errno = loginResp.getErrno();
                int errno_success = 0;
                if (errno == errno_success) {
                    return fetchAndSaveUser(3, loginResp.getData().getUid(), loginResp.getData().getSkey()).map(new Function() {
                        @Override
                        public Object apply(@NonNull Object o) throws Exception {
                            return loginResp;
                        }
                    });
                } else if (errno == ERR_NO_USER) {
                    // ERR_NO_USER on this endpoint means the account must be bound to a phone; the
                    // exception carries openid and access token for a later bindWechatPhone call.
                    throw new KwBindPhoneException(loginResp.getData().getOpenid(), loginResp.getData().getAccesstoken());
                } else {
                    throw new KidException(loginResp.getErrmsg());
                }
            }
        });
    }

    public Observable<LoginRespModel> bindWechatPhone(final String mobile, final String verifyCode, final String inviteCode, final String openid, final String accessToken) {
        String wxappid;
        // Any exception while walking Internal, the app proxy or the third-party account, such as
        // a NullPointerException, becomes a KidException thrown synchronously from this method.
        try {
            wxappid = Internal.getInstance().getAppProxy().getThirdAccount().getWxAppid();
        } catch (Exception e) {
            throw new KidException("wxappid == null");
        }

        Map<String, String> map = new HashMap<>(16);
        map.put("mobile", mobile);
        map.put("appid", wxappid);
        map.put("verifycode", verifyCode);
        map.put("access_token", accessToken);
        // A non-empty invite code is sent under two keys, invitecode and Fpromoteactive, with the
        // same value.
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("invitecode", inviteCode);
            map.put("Fpromoteactive", inviteCode);
        }
        map.put("openid", openid);
        map.put("loginfrom", "1");
        map.put("FregisterSource", "6");
        return NetClient.create(LoginApi.class).bindWechatPhone(map).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {

                LoginRespModel loginResp = (LoginRespModel) o;
                if (loginResp.getErrno() == 0) {
                    return fetchAndSaveUser(3, loginResp.getData().getUid(), loginResp.getData().getSkey()).map(new Function() {
                        @Override
                        public Object apply(@NonNull Object o) throws Exception {
                            return loginResp;
                        }
                    });
                } else {
                    throw new KidException(loginResp.getErrmsg());
                }
            }
        });
    }

    /**
     * Fire-and-forget: nothing is returned, and the call does nothing if uid, skey or inviteCode
     * is empty. The response and any error go to empty consumers, so the caller never learns the
     * outcome.
     */
    public void bindInviteCode(final String uid, final String skey, String inviteCode) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(skey) || TextUtils.isEmpty(inviteCode)) {
            return;
        }

        Map<String, String> map = new HashMap<>(3);
        map.put("uid", uid);
        map.put("skey", skey);
        map.put("invitecode", inviteCode);
        // Unlike the other methods, this one subscribes itself, running the request on the io
        // scheduler and delivering results on the Android main thread.
        NetClient.create(LoginApi.class).bindInviteCode(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RespModel>() {
            @Override
            public void accept(@NonNull RespModel respModel) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Resets the password with its own fixed bus_id. On errno 0 it logs the user in by calling
     * fetchAndSaveUser with login type 3, the same type the WeChat paths use, and then emits the
     * login response.
     */
    public Observable<LoginRespModel> resetPassword(final String account, final String newPassword, final String verifyCode) {
        Map<String, String> map = new HashMap<>(16);
        map.put("loginaccount", account);
        map.put("verifycode", verifyCode);
        map.put("newpasswd", newPassword);
        map.put("loginfrom", "1");
        map.put("bus_id", "103");
        return NetClient.create(LoginApi.class).resetPassword(map).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                LoginRespModel loginResp = (LoginRespModel) o;
                if (loginResp.getErrno() == 0) {

                    return fetchAndSaveUser(3, loginResp.getData().getUid(), loginResp.getData().getSkey()).map(new Function() {
                        @Override
                        public Object apply(@NonNull Object o) throws Exception {
                            return loginResp;
                        }
                    });
                } else {
                    throw new KidException(loginResp.getErrmsg());
                }
            }
        });
    }

    public Observable<LoginRespModel> loginWithPassword(String account, String passwd, String pvid, String pvstr) {

        Map<String, String> map = new HashMap<>(16);
        map.put("loginaccount", account);
        map.put("passwd", passwd);
        // Same captcha rule as sendSmsCode: pvid, pvstr and appcode are sent only when both pvid
        // and pvstr are non-empty.
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pvstr)) {
            map.put("pvid", pvid);
            map.put("pvstr", pvstr);
            map.put("appcode", "user");
        }

        map.put("bus_id", "101");
        map.put("loginfrom", "1");

        return NetClient.create(LoginApi.class).loginByPassword(map).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {

                LoginRespModel loginResp = (LoginRespModel) o;
                int errno = loginResp.getErrno();
                int errno_success = 0;
                // Two captcha outcomes: ERR_CAPTCHA_REQUIRED throws KwShowGraphException with the
                // new pvid, and this local code throws KwRefreshGraphicException, falling back to
                // the login-failed string when errmsg is empty.
                int errno_captcha_required = 3501;

                if (errno == errno_success) {
                    // Password logins are stored with login type 6.
                    return fetchAndSaveUser(6, loginResp.getData().getUid(), loginResp.getData().getSkey()).map(new Function() {
                        @Override
                        public Object apply(@NonNull Object o) throws Exception {
                            return loginResp;
                        }
                    });
                } else if (errno == ERR_CAPTCHA_REQUIRED) {
                    throw new KwShowGraphException(loginResp.getData().getPvid());
                } else if (errno == errno_captcha_required) {
                    throw new KwRefreshGraphicException(TextUtils.isEmpty(loginResp.getErrmsg()) ?
                            context.getString(R.string.login_fail) : loginResp.getErrmsg());
                } else {
                    throw new KidException(loginResp.getErrmsg());
                }
            }
        });
    }

    /**
     * Continues only when errno is 0, pv is non-zero and pvid is non-empty; otherwise it throws
     * with the server's errmsg. For example, errno 0 with pv 0 still ends in KidException. On the
     * success path it flatMaps into fetchCaptchaPicture, which emits the image bytes.
     */
    public Observable<PageViewModel> checkNeedPicture(final String busId, String mobile) {
        Map<String, String> map = new HashMap<>(16);
        map.put("bus_id", busId);
        map.put("mobile", mobile);
        return NetClient.create(LoginApi.class).checkNeedPic(map).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {

                NeedPicRespModel model = (NeedPicRespModel) o;
                // getData() is read without a null check, so all three conditions depend on a data
                // object being present in the response.
                if (model.getErrno() == 0 && model.getData().getPv() != 0 &&
                        !TextUtils.isEmpty(model.getData().getPvid())) {
                    return fetchCaptchaPicture(busId, model.getData().getPv(), model.getData().getPvid());
                } else {
                    throw new KidException(model.getErrmsg());
                }
            }
        });
    }

    /**
     * Uses the same encoded appCode and appServiceCode parameters as loadCaptchaImage, with the
     * pvid as identity.
     */
    private Observable<PageViewModel> fetchCaptchaPicture(final String busId, final int pv, final String pvid) {
        Map<String, String> map = new HashMap<>(16);
        map.put("appCode", EncodeUtil.encode("user".getBytes()));
        map.put("identity", pvid);
        map.put("appServiceCode", EncodeUtil.encode(busId.getBytes()));

        return NetClient.create(LoginApi.class).getCaptchaImage(map)
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        ResponseBody body = (ResponseBody) o;
                        // ResponseBody.bytes() reads the whole body into memory and closes it, so
                        // the body can be read only once, here.
                        return body.bytes();
                    }
                }).map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        // pv and pvid from the check step are copied in with the bytes so the
                        // caller can submit them later as pvid and pvstr. The bytes are left
                        // undecoded.
                        PageViewModel pageViewModel = new PageViewModel();
                        pageViewModel.setPv(pv);
                        pageViewModel.setPvid(pvid);
                        pageViewModel.setBytes((byte[]) o);
                        return pageViewModel;
                    }
                });
    }

    /**
     * Adds unionid only when it is non-empty; emits the model unchanged on errno 0 and otherwise
     * throws KidException with the server message.
     */
    public Observable<UserRespConfirmModel> confirmUser(String mobile, String unionId) {

        Map<String, String> map = new HashMap<>(16);
        map.put("mobile", mobile);
        if (!TextUtils.isEmpty(unionId)) {
            map.put("unionid", unionId);
        }

        return NetClient.create(LoginApi.class).confirmUser(map).map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                UserRespConfirmModel model = (UserRespConfirmModel) o;
                if (model.getErrno() == 0) {
                    return model;
                } else {
                    throw new KidException(model.getErrmsg());
                }
            }
        });
    }
}
