/*
 * Drives the login screens. Each public method builds a parameter map, sends the matching
 * UserApiService request, and turns the returned errno into calls on whichever view is attached.
 * The view sits in one field that attach sets and detach clears, and every view call first checks
 * it for null, so responses that arrive after detach reach no view. Extra behaviours are reached
 * through instanceof checks against the sub-interfaces at the bottom. Successful code, password,
 * reset and WeChat logins all pass to onLoginSuccess, which fetches the profile with the returned
 * uid and skey, stores it through AccountManager, posts LogStateChangeEvent and only then reports
 * success. Code and password requests can instead get errno 3358, which hands a pvid to the view;
 * getGraphicCode fetches that image, and the caller can send pvid with pvstr on its next request.
 */
package com.quarinex.freshlegend.ui.login.mvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.ui.login.event.LogStateChangeEvent;
import com.quarinex.freshlegend.ui.login.model.CodeRespModel;
import com.quarinex.freshlegend.ui.login.model.LoginRespModel;
import com.quarinex.freshlegend.ui.login.model.UserRespModel;
import com.quarinex.freshlegend.ui.login.service.UserApiService;
import com.quarinex.freshlegend.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UserPresenter {

    /**
     * Created once in the constructor and reused for every request this presenter sends.
     */
    private UserApiService mUserApiService;
    /**
     * Used only to load localized error strings for the view.
     */
    private Context mContext;
    /**
     * May be null before attach or after detach; callbacks read it when they run, not when the
     * request was sent.
     */
    private IViews mViews;

    public UserPresenter(Context context) {
        this.mContext = context;
        this.mUserApiService = new UserApiService();
    }

    public void attach(IViews views) {
        this.mViews = views;
    }

    public void detach() {
        this.mViews = null;
    }

    /**
     * The graphic-check fields are sent only when pvid and pvstr are both non-empty. For example,
     * pvid "a" with an empty pvstr sends neither, and the request goes out as a plain code request
     * with the fixed template id.
     */
    public void getValidCode(String busid, final String phone, String pvid, String pvstr) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("bus_id", busid);
        params.put("tem_id", "1001");
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pvstr)) {
            params.put("pvid", pvid);
            params.put("pvstr", pvstr);
            params.put("appcode", "user");
        }
        this.mUserApiService.getVeriCode(params, new IKWApiClient.Callback<CodeRespModel>() {
            @Override
            public void onStart() {
                if (mViews != null) {
                    mViews.showProgress();
                }
            }

            @Override
            public void onSuccess(CodeRespModel model) {
                if (mViews != null) {
                    mViews.hideProgress();
                }
                int code = model.getErrno();
                switch (code) {
                    case 0:// 成功
                        // Passes back the phone captured when the request was made, so the view
                        // knows which number the code went to.
                        if (mViews != null && mViews instanceof ICodeViews) {
                            ((ICodeViews) mViews).onCodeReceived(phone);
                        }
                        break;
                    case 3337:// 频繁操作
                        // Calls this callback's own onFail, so a localized message takes the same
                        // path as a network failure, including onCodeFail.
                        onFail(new KidException(mContext.getString(R.string.login_code_frequency)));
                        break;
                    case 3520:// 无此用户
                        onFail(new KidException(mContext.getString(R.string.login_no_user)));
                        break;
                    case 102:// 手机号格式错误
                        onFail(new KidException(mContext.getString(R.string.login_phone_wrong)));
                        break;
                    case 3349:// 验证码错误
                        // Unlike the routed errors, this shows the server message (or a fallback)
                        // and asks for a new graphic instead of calling onCodeFail.
                        if (mViews != null) {
                            mViews.onFail(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_code_error) : model.getErrmsg());
                            if (mViews instanceof ICodeViews) {
                                ((ICodeViews) mViews).onRefreshGraphic();
                            }
                        }
                        break;
                    // Shows no message. The pvid from the response data is handed to the view to
                    // start the graphic check, and nothing happens if the data is missing.
                    case 3358:
                        if (mViews != null && mViews instanceof ICodeViews && model.getData() != null) {
                            ((ICodeViews) mViews).showGraphicCode(model.getData().getPvid());
                        }
                        break;
                    default:
                        // The server's errmsg is preferred, and the generic code-error string is
                        // used only when it is empty.
                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_code_error) : model.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException ex) {
                if (mViews != null) {
                    mViews.hideProgress();
                    mViews.onFail(ex.getMessage());
                    if (mViews instanceof ICodeViews) {
                        ((ICodeViews) mViews).onCodeFail();
                    }
                }
            }
        });
    }

    /**
     * Does nothing for an empty pvid. appCode and appServiceCode are Base64-encoded while identity
     * is sent raw, and a null busid throws NullPointerException at getBytes.
     */
    public void getGraphicCode(String busid, String pvid) {
        if (!TextUtils.isEmpty(pvid)) {
            Map<String, String> params = new HashMap<>();
            params.put("appCode", Base64.encodeBytes("user".getBytes()));
            params.put("identity", pvid);
            params.put("appServiceCode", Base64.encodeBytes(busid.getBytes()));
            // onStart and onFail only delegate to SimpleCallback, so this request shows no
            // progress and reports no failure to the view here.
            mUserApiService.picVerify(params, new SimpleCallback<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String result) {
                    if (mViews != null && mViews instanceof IGraphicViews) {
                        try {
                            // ISO-8859-1 maps each char 0–255 to exactly one byte, which turns the
                            // string body back into the raw image bytes one to one.
                            byte[] byteArray = result.getBytes("ISO-8859-1");
                            Bitmap bitmap = null;
                            if (byteArray != null) {
                                // decodeByteArray returns null for bytes it cannot decode, so
                                // onGraphicReceived may receive a null bitmap.
                                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            }
                            ((IGraphicViews) mViews).onGraphicReceived(bitmap);
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    super.onFail(ex);
                }
            });
        }
    }

    /**
     * The business id, login source and registration source are fixed. Progress shown in onStart
     * is not hidden on success here; it stays up through the profile fetch in onLoginSuccess.
     */
    public void loginWithCode(final String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("loginaccount", phone);
        params.put("verifycode", code);
        params.put("bus_id", "101");
        params.put("loginfrom", "1");
        params.put("FregisterSource", "6");
        this.mUserApiService.loginWithCode(params, new IKWApiClient.Callback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (mViews != null) {
                    mViews.showProgress();
                }
            }

            @Override
            public void onSuccess(LoginRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    case 0:// 成功
                        // Account type 7 is what AccountManager.onUserUpdate receives for a code
                        // login.
                        onLoginSuccess(7, model.getData());
                        break;
                    case 3339:// 验证码错误
                        // Errno 3339 gets a localized message instead of the server's errmsg.
                        onFail(new KidException(mContext.getString(R.string.login_code_wrong)));
                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_fail) : model.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException ex) {
                if (mViews != null) {
                    mViews.hideProgress();
                    mViews.onFail(ex.getMessage());
                }
            }
        });
    }

    /**
     * Second step of every successful login. It needs a non-null entity, since getUid on null
     * throws. onStart is empty because the login request's progress indicator is still showing,
     * except after a password login, which already hid it.
     */
    private void onLoginSuccess(final int accountType, final LoginRespModel.LoginEntity entity) {
        final String uid = entity.getUid();
        final String skey = entity.getSkey();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        this.mUserApiService.getUserInfo(params, new IKWApiClient.Callback<UserRespModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UserRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    case 0:// 成功
                        if (model != null) {
                            UserRespModel.UserEntity userEntity = model.getData();
                            if (userEntity != null) {
                                // Copies the login skey into the profile before serialising, so
                                // the stored JSON carries the session key with the profile.
                                userEntity.setSkey(skey);
                                String userAsJson = JSON.toJSONString(userEntity);
                                AccountManager manager = AccountManager.getInstance();
                                // The account is stored before the event is posted and before the
                                // view is told, so listeners and the view both see the updated
                                // account.
                                manager.onUserUpdate(accountType, userAsJson);
                                // post login state change event
                                Events.post(new LogStateChangeEvent());
                                if (mViews != null) {
                                    mViews.hideProgress();
                                    if (mViews instanceof ILoginViews) {
                                        ((ILoginViews) mViews).onLoginSuccess(uid, skey, entity.isNewUser(), entity.isFirstLogin());
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        // Any non-zero errno gives the same localized message; the server's errmsg
                        // is not used here.
                        onFail(new KidException(mContext.getString(R.string.login_user_info_fail)));
                        break;
                }
            }

            @Override
            public void onFail(KidException ex) {
                if (mViews != null) {
                    mViews.hideProgress();
                    mViews.onFail(ex.getMessage());
                }
            }
        });
    }

    /**
     * Sends the supplied code with a fixed appid and login source. Success uses account type 3.
     */
    public void loginWx(String code) {
        final String wxappid = "YOUR_WX_APP_ID";
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("appid", wxappid);
        params.put("loginfrom", "1");
        this.mUserApiService.loginWX(params, new IKWApiClient.Callback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (mViews != null) {
                    mViews.showProgress();
                }
            }

            @Override
            public void onSuccess(LoginRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    // Errno 3520 means the WeChat account has no bound phone. The openid and
                    // accesstoken from the response go to the view for binding, which needs
                    // getData to be non-null here.
                    case 3520:// 未绑定手机号
                        if (mViews != null) {
                            mViews.hideProgress();
                            if (mViews instanceof IWxViews) {
                                ((IWxViews) mViews).onBindPhone(model.getData().getOpenid(), model.getData().getAccesstoken());
                            }
                        }
                        break;
                    case 1434:// 参数错误
                        onFail(new KidException(mContext.getString(R.string.login_wrong_params)));
                        break;
                    case 0:// 成功
                        // Login data from this response goes through the same profile fetch and
                        // storage as the other logins.
                        onLoginSuccess(3, model.getData());
                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_fail) : model.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException ex) {
                if (mViews != null) {
                    mViews.hideProgress();
                    mViews.onFail(ex.getMessage());
                }
            }
        });
    }

    /**
     * Resets the password with a verification code under business id 103. On success it logs in
     * directly with account type 6, the same type as a password login.
     */
    public void reset(String phone, String password, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("loginaccount", phone);
        params.put("verifycode", code);
        params.put("newpasswd", password);
        params.put("loginfrom", "1");
        params.put("bus_id", "103");
        this.mUserApiService.reset(params, new IKWApiClient.Callback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (mViews != null) {
                    mViews.showProgress();
                }
            }

            @Override
            public void onSuccess(LoginRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    case 0:// 成功
                        onLoginSuccess(6, model.getData());
                        break;
                    case 3520:// 无此用户
                        onFail(new KidException(mContext.getString(R.string.login_no_user)));
                        break;
                    case 3339:// 验证码错误
                        onFail(new KidException(mContext.getString(R.string.login_code_wrong)));
                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_reset_fail) : model.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException ex) {
                if (mViews != null) {
                    mViews.hideProgress();
                    mViews.onFail(ex.getMessage());
                }
            }
        });
    }

    /**
     * As in getValidCode, the graphic-check fields are added only when both pvid and pvstr are
     * non-empty. The business id and login source are fixed.
     */
    public void loginWithPassword(String phone, String password, String pvid, String pvstr) {
        Map<String, String> params = new HashMap<>();
        params.put("loginaccount", phone);
        params.put("passwd", password);
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pvstr)) {
            params.put("pvid", pvid);
            params.put("pvstr", pvstr);
            params.put("appcode", "user");
        }
        params.put("bus_id", "101");
        params.put("loginfrom", "1");
        this.mUserApiService.loginWithPassword(params, new IKWApiClient.Callback<LoginRespModel>() {
            @Override
            public void onStart() {
                if (mViews != null) {
                    mViews.showProgress();
                }
            }

            @Override
            public void onSuccess(LoginRespModel model) {
                // Progress is hidden before the switch, so on errno 0 the profile fetch in
                // onLoginSuccess runs with no indicator showing.
                if (mViews != null) {
                    mViews.hideProgress();
                }
                int code = model.getErrno();
                switch (code) {
                    case 0:// 成功
                        onLoginSuccess(6, model.getData());
                        break;
                    case 3520:// 无此用户
                        onFail(new KidException(mContext.getString(R.string.login_no_user)));
                        break;
                    // Shows the server message (or a fallback) and asks for a new graphic;
                    // onLoginFail is not called on this path.
                    case 3501:
                        if (mViews != null) {
                            mViews.onFail(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_fail) : model.getErrmsg());
                            if (mViews instanceof IPasswordViews) {
                                ((IPasswordViews) mViews).onRefreshGraphic();
                            }
                        }
                        break;
                    // Starts the graphic check the same way as in getValidCode, and shows no
                    // message.
                    case 3358:
                        if (mViews != null && mViews instanceof IPasswordViews && model.getData() != null) {
                            ((IPasswordViews) mViews).showGraphicCode(model.getData().getPvid());
                        }
                        break;
                    case 1434:// 参数错误
                        onFail(new KidException(mContext.getString(R.string.login_wrong_params)));
                        break;
                    case 1028:// 密码格式错误
                        onFail(new KidException(mContext.getString(R.string.login_password_format)));
                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_fail) : model.getErrmsg()));
                        break;
                }
            }

            @Override
            public void onFail(KidException ex) {
                if (mViews != null) {
                    mViews.hideProgress();
                    mViews.onFail(ex.getMessage());
                    if (mViews instanceof IPasswordViews) {
                        ((IPasswordViews) mViews).onLoginFail();
                    }
                }
            }
        });
    }

    /**
     * Base contract every attached view implements. Each sub-interface adds the calls that only
     * some screens receive.
     */
    public interface IViews {
        void showProgress();

        void hideProgress();

        void onFail(String msg);
    }

    /**
     * Only views of this type receive onLoginSuccess after the profile has been stored.
     */
    public interface ILoginViews extends IViews {
        void onLoginSuccess(String uid, String skey, boolean isNewUser, boolean isFirstLogin);
    }

    /**
     * Extends ILoginViews, so a password screen also receives onLoginSuccess.
     */
    public interface IPasswordViews extends ILoginViews {
        void showGraphicCode(String pvid);

        void onPasswordSet();

        void onLoginFail();

        void onRefreshGraphic();
    }

    /**
     * Does not extend ILoginViews, so a code-login view receives onLoginSuccess only if it also
     * implements ILoginViews.
     */
    public interface ICodeViews extends IViews {
        void onCodeFail();

        void onCodeReceived(String phone);

        void showGraphicCode(String pvid);

        void onRefreshGraphic();
    }

    public interface IGraphicViews extends IViews {
        void onGraphicReceived(Bitmap bitmap);
    }

    /**
     * WeChat login needs this to be told when a phone must be bound.
     */
    public interface IWxViews extends IViews {
        void onBindPhone(String openid, String accesstoken);
    }

    public interface IResetViews extends IViews {
        void onResetSuccess();
    }
}
