/*
 * Presenter for binding a phone number during WeChat sign-up: it builds parameter maps, sends them
 * through one UserApiService and reports back to a UserViews by result type. attach must run
 * before getCodeForRegister, because it creates the shared code callback; detach clears both the
 * view and that callback. A successful registerWx leads to onLoginSuccess, which fetches the user
 * profile, saves it in AccountManager and posts a LogStateChangeEvent. needPicVerify and picVerify
 * form a second chain that downloads a picture code for a PicUserViews to show. SimpleCallback
 * gives most requests the same progress and failure handling.
 */
package com.quarinex.freshlegend.ui.login.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.ui.login.event.LogStateChangeEvent;
import com.quarinex.freshlegend.ui.login.model.LoginRespModel;
import com.quarinex.freshlegend.ui.login.model.NeedPicRespModel;
import com.quarinex.freshlegend.ui.login.model.UserRespModel;
import com.quarinex.freshlegend.ui.login.service.UserApiService;
import com.quarinex.freshlegend.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */
public class BindPhonePresenter {

    private Context mContext;
    /**
     * Built in attach and reused for every code request; null after detach.
     */
    private IKWApiClient.Callback mCodeCallback;
    private UserViews mUserViews;
    private UserApiService mUserApiService;

    public BindPhonePresenter(Context context) {
        mContext = context;
        // One service instance carries all requests of this presenter.
        mUserApiService = new UserApiService();
    }

    public void attach(final UserViews userViews) {
        mUserViews = userViews;

        // super.onSuccess hides the progress before errno is examined, so each branch only has to
        // report its result.
        mCodeCallback = new SimpleCallback<FLCommonBaseBean>(UserViews.Type.ValidCode, mUserViews) {
            @Override
            public void onSuccess(FLCommonBaseBean model) {
                super.onSuccess(model);
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        if (mUserViews != null) {
                            mUserViews.onSuccess(UserViews.Type.ValidCode);
                        }
                        break;
                    // Errno 102 becomes the wrong-phone message and 3337 the sending-limit
                    // message. Any other non-zero errno uses the server message, or a generic code
                    // error when that message is empty.
                    case 102:
                        onFail(new KidException(mContext.getString(R.string.login_phone_wrong)));
                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_code_error) : model.getErrmsg()));
                        break;
                    case 3337:
                        //发送短信次数超限
                        onFail(new KidException(mContext.getString(R.string.login_code_frequency)));
                        break;
                    case 3349:
                        // For 3349 the view must be a PicUserViews; its picture code is refreshed
                        // before the failure is reported.
                        if (mUserViews != null) {
                            ((PicUserViews) mUserViews).refreshPicCode();
                        }

                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_code_error) : model.getErrmsg()));
                        break;

                }
            }
        };
    }

    public void detach() {
        // Branches that read this field see null afterwards, but SimpleCallback instances keep the
        // view they were created with.
        mUserViews = null;
        mCodeCallback = null;
    }

    public void getCodeForRegister(final String phone, String pvid, String pvstr) {
        // cancel is called on the shared service before the new code request is made.
        mUserApiService.cancel();
        getValidCode("102", phone, pvid, pvstr);
    }

    private void getValidCode(String busid, String phone, String pvid, String pvstr) {
        // pvid, pvstr and appcode are added only when both pvid and pvstr are non-empty. With an
        // empty pvid the request carries just mobile, bus_id and tem_id.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("bus_id", busid);
        params.put("tem_id", "1001");
        if (!TextUtils.isEmpty(pvid) && !TextUtils.isEmpty(pvstr)) {
            params.put("pvid", pvid);
            params.put("pvstr", pvstr);
            params.put("appcode", "user");
        }

        // Results go to the callback built in attach.
        mUserApiService.getVeriCode(params, mCodeCallback);
    }

    public void registerWx(String phone, String code, String invite, String openid, String access_token) {
        String wxappid = "YOUR_WX_APP_ID";

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("appid", wxappid);
        params.put("verifycode", code);
        params.put("access_token", access_token);
        // invitecode is sent only when it is non-empty; loginfrom and FregisterSource are fixed
        // values.
        if (!TextUtils.isEmpty(invite)) {
            params.put("invitecode", invite);
        }
        params.put("openid", openid);
        params.put("loginfrom", "1");
        params.put("FregisterSource", "6");

        // This onSuccess does not call super, so on errno 0 the progress stays up until the
        // profile request in onLoginSuccess ends; the error branches hide it through onFail.
        mUserApiService.registerWx(params, new SimpleCallback<LoginRespModel>(UserViews.Type.BingPhone, mUserViews) {

            @Override
            public void onSuccess(LoginRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        // Account type 3 goes on to AccountManager.onUserUpdate, and BingPhone is
                        // the type reported to the view.
                        onLoginSuccess(3, UserViews.Type.BingPhone, model.getData());
                        break;
                    // Errno 3339 and 3532 both give the wrong-code message, 3549 the already-bound
                    // message, and any other code the server message or a bind-failure default.
                    case 3339:
                        onFail(new KidException(mContext.getString(R.string.login_code_wrong)));
                        break;
                    case 3532:
                        //验证码错误
                        onFail(new KidException(mContext.getString(R.string.login_code_wrong)));
                        break;
                    case 3549:
                        //手机号已经被绑定
                        onFail(new KidException(mContext.getString(R.string.login_phone_has_bind)));

                        break;
                    default:
                        onFail(new KidException(TextUtils.isEmpty(model.getErrmsg()) ? mContext.getString(R.string.login_bind_fail) : model.getErrmsg()));
                        break;
                }
            }
        });
    }

    /**
     * Second step after a successful registration: fetches the profile with the new uid and skey
     * and saves it. This request shows no progress of its own because its flag is false, but its
     * super.onSuccess still hides the progress left up by registerWx.
     */
    private void onLoginSuccess(final int accountType,final int type, LoginRespModel.LoginEntity entity) {
        final String uid = entity.getUid();
        final String skey = entity.getSkey();

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        params.put("padetail", "1");

        mUserApiService.getUserInfo(params, new SimpleCallback<UserRespModel>(type, mUserViews, false) {

            @Override
            public void onSuccess(UserRespModel model) {
                super.onSuccess(model);
                if (model != null) {
                    int code = model.getErrno();
                    switch (code) {
                        case 0:
                            UserRespModel.UserEntity data = model.getData();
                            if (data != null) {
                                // The skey from the login response is set on the profile entity,
                                // so the JSON saved in AccountManager carries it.
                                data.setSkey(skey);
                                String userAsJson = JSON.toJSONString(data);
                                AccountManager manager = AccountManager.getInstance();
                                manager.onUserUpdate(accountType, userAsJson);
                                // The event is posted after the account is updated, and the view
                                // is told last. A null data payload ends here silently, with the
                                // progress already hidden.
                                Events.post(new LogStateChangeEvent());
                                if (mUserViews != null) {
                                    mUserViews.onSuccess(type);
                                }
                            }
                            break;

                        default:
                            // Any non-zero errno uses a fixed profile-failure message, and the
                            // server message is ignored.
                            onFail(new KidException(mContext.getString(R.string.login_user_info_fail)));
                            break;
                    }
                }

            }
        });
    }

    public void logout(String uid, String skey, final IKWApiClient.Callback<FLCommonBaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);

        // The caller's callback is passed straight through, so SimpleCallback's progress and
        // failure handling does not apply here.
        mUserApiService.logout(params, callback);
    }

    //获取图片验证码使用情况
    public void needPicVerify(String busid, final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("bus_id", busid);
        params.put("mobile", phone);

        final String serviceCode = busid;
        // onStart and onFail are empty, so this check shows no progress and reports no failure.
        // Only errno 0 goes on to picVerify, and any other errno is ignored.
        mUserApiService.needPicVerify(params, new SimpleCallback<NeedPicRespModel>(UserViews.Type.PicVerify, mUserViews) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NeedPicRespModel model) {
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        //需要验证
                        picVerify(phone, serviceCode, model.getData().getPv(), model.getData().getPvid());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFail(KidException e) {

            }
        });
    }

    //图片验证
    public void picVerify(final String phone, final String serviceCode, final int pv, String identity) {
        // Nothing is requested when pv is 0 or identity is empty, so the needPicVerify result
        // alone decides whether a picture is shown.
        if (pv != 0 && !TextUtils.isEmpty(identity)) {
            Map<String, String> params = new HashMap<>();
            // appCode and the service code are sent Base64-encoded from their default-charset
            // bytes, while identity is sent as is.
            params.put("appCode", Base64.encodeBytes("user".getBytes()));
            params.put("identity", identity);
            params.put("appServiceCode", Base64.encodeBytes(serviceCode.getBytes()));
            mUserApiService.picVerify(params, new SimpleCallback<String>(UserViews.Type.PicVerify, mUserViews) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    if (mUserViews != null) {

                        try {
                            // ISO-8859-1 maps each char from 0 to 255 to one byte, turning the
                            // string response back into the raw image bytes for showPicIfNeed. If
                            // the encoding fails, nothing is shown.
                            byte[] bytes = result.getBytes("ISO-8859-1"); //否则乱码
                            ((PicUserViews) mUserViews).showPicIfNeed(phone, pv, identity, bytes);
                        } catch (UnsupportedEncodingException e) {

                        }


                    }
                }

                // Failures are dropped here as well, and no progress was shown to begin with.
                @Override
                public void onFail(KidException e) {

                }
            });
        }
    }

    public interface UserViews {
        /**
         * Type tags passed to SimpleCallback and handed back to the view in onSuccess and onFail,
         * so one view can tell which request finished.
         */
        interface Type {
            int Login = 1;
            int Register = 2;
            int ValidCode = 3;
            int Reset = 4;
            int BingPhone = 5;
            int IsPhoneBind = 6;
            int VIPIsFirstLogin = 7;
            int PicVerify = 8;
            int ValidCodeCheck = 9;

            int GetNewGift = 10;
        }

        void onSuccess(int type);

        void onFail(int type, String msg);

        void showProgress();

        void hideProgress();
    }

    /**
     * Needed by the picture-code paths, which cast mUserViews to this type.
     */
    public interface PicUserViews extends UserViews {

        void showPicIfNeed(String phone, int pv, String pvid, byte[] pvstr);

        void refreshPicCode();

    }

    /**
     * Shared callback base: onStart shows progress when enabled, onSuccess hides it, and onFail
     * hides it and forwards the type with the exception message. An override that skips super
     * leaves the progress visible, as registerWx does.
     */
    static class SimpleCallback<T> implements IKWApiClient.Callback<T> {
        private UserViews mViews;
        private int mType;
        /**
         * Boxed flag set from a primitive in both constructors; the two-argument form makes it
         * true.
         */
        private Boolean mShowProgress;

        public SimpleCallback(int type, UserViews views) {
            this(type, views, true);
        }

        public SimpleCallback(int type, UserViews views, boolean showProgress) {
            mViews = views;
            mType = type;
            mShowProgress = showProgress;
        }

        @Override
        public void onStart() {
            if (mShowProgress && mViews != null) {
                mViews.showProgress();
            }
        }

        @Override
        public void onSuccess(T t) {
            if (mViews != null) {
                mViews.hideProgress();
            }
        }

        @Override
        public void onFail(KidException e) {
            if (mViews != null) {
                mViews.hideProgress();
                mViews.onFail(mType, e.getMessage());
            }

        }
    }
}
