/*
 * Sends a baby's profile to the server as a new entry or an edit, and saves a pregnancy-plan
 * choice, each through LoginRequests with a string parameter map. All requests share the one
 * listener field, which gets onStart, onFinish and error text. While that field is null, responses
 * are dropped, success included. Successes of the baby methods go to the caller's callback, but
 * their failures go only to the listener.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import app.login.api.LoginRequests;
import com.quarinex.applogin.model.BabyRespModel;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;

import java.util.HashMap;
import java.util.Map;

public class BabyInfoPresenter {

    private LoginRequests apiClient;
    /**
     * This can be set or cleared at any time, and each response reads it when it arrives, so
     * clearing it before a reply means that reply reaches no one.
     */
    private LoadCallback listener;
    private Context context;

    public BabyInfoPresenter(Context context) {
        this.context = context;
        apiClient = new LoginRequests();
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Uid and skey are put even when null or empty, and each other field only when non-empty.
     * bname goes under b_nick while nickName goes under b_name. Example: gender "" and birthday
     * null leave b_sex and b_birth out of the request.
     */
    public void saveBabyInfo(String uid, String skey, String bname, String nickName, String gender, String birthday, final NetCallbacks.RequestCallback<BabyRespModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        if (!TextUtils.isEmpty(bname)) {
            params.put("b_nick", bname);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("b_name", nickName);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("b_sex", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("b_birth", birthday);
        }
        // The caller's callback only ever sees onSuccess, and only while a listener is set;
        // onStart and failures are reported on the listener alone.
        apiClient.addBaby(params, new NetCallbacks.RequestCallback<BabyRespModel>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(BabyRespModel resp) {
                if (listener != null) {
                    listener.onFinish();
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (listener != null) {
                    listener.onFinish();
                    listener.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * Unlike saveBabyInfo, b_nick is always sent, a null bname as an empty string; b_id and the
     * other fields are put only when non-empty.
     */
    public void saveBabyInfoWithId(String uid, String skey, String bname, String nickName, String gender, String birthday, String bid, final NetCallbacks.RequestCallback<BabyRespModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        params.put("b_nick", bname == null ? "" : bname);
        if (!TextUtils.isEmpty(nickName)) {
            params.put("b_name", nickName);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("b_sex", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("b_birth", birthday);
        }
        if (!TextUtils.isEmpty(bid)) {
            params.put("b_id", bid);
        }
        // Same routing as saveBabyInfo: onFinish runs before the success is passed on or the error
        // text is shown.
        apiClient.modifyBabyInfo(params, new NetCallbacks.RequestCallback<BabyRespModel>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(BabyRespModel resp) {
                if (listener != null) {
                    listener.onFinish();
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (listener != null) {
                    listener.onFinish();
                    listener.showError(e.getMessage());
                }
            }
        });
    }

    /**
     * Does nothing unless uid, skey and planCode are all non-empty. The listener must implement
     * PregnancyPlanListener, or the cast on success throws.
     */
    public void submitPregnancyPlan(String uid, String skey, String planCode, final int value) {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(skey) && !TextUtils.isEmpty(planCode)) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("skey", skey);
            params.put("planpregnant", planCode);

            apiClient.modifyBasicUserInfo(params, new NetCallbacks.RequestCallback<RespModel>() {
                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onSuccess(RespModel resp) {
                    // A reply that arrives but carries a non-zero errno is turned into a failure
                    // with the server's errmsg, so the listener shows that text instead of getting
                    // the value.
                    if (resp.getErrno() != 0) {
                        onFail(new KidException(resp.getErrmsg()));
                    } else {
                        // The value is the caller's argument echoed unchanged: submitting with
                        // value 2 ends in onValueSelected(2) once errno is 0.
                        if (listener != null) {
                            listener.onFinish();
                            ((PregnancyPlanListener) listener).onValueSelected(value);
                        }
                    }
                }

                @Override
                public void onFail(KidException e) {
                    // Here the error is shown before onFinish, the reverse of the order in the
                    // baby methods.
                    if (listener != null) {
                        listener.showError(e.getMessage());
                        listener.onFinish();

                    }
                }
            });
        }
    }

}
