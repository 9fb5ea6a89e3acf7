/*
 * Bridges the UserProvider interface to the process-wide account held by AccountManager. A refresh
 * reads uid and skey from the stored account and fetches the profile through ApiClient. It writes
 * the returned data back with updateUser, and only then hands the result on. A non-refresh answers
 * at once from the stored account. getUserInfoCache and mergeUserInfo copy the same nine account
 * fields into a UserInfo, so both match the account at the moment of the call.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.DefaultRequestCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.usercenter.login.model.UserRespModel;

import network.ApiClient;
import usermodel.UserInfo;
import usermodel.UserProvider;

import java.util.HashMap;
import java.util.Map;

public class UserInfoProvider implements UserProvider {

    /**
     * Does nothing, because the provider keeps no state of its own and reads AccountManager on
     * each call.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Needs both uid and skey on the stored account. When either is empty no request is sent and
     * no callback method runs at all, so a caller waiting for onFail never hears back.
     */
    private void fetchUserInfo(final NetCallbacks.RequestCallback<UserRespModel> callback) {
        Account account = AccountManager.getInstance().getAccount();
        if (!TextUtils.isEmpty(account.getUid()) && !TextUtils.isEmpty(account.getSkey())) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", account.getUid());
            params.put("skey", account.getSkey());
            ApiClient api = new ApiClient();
            api.getUserInfo(params, new DefaultRequestCallback<UserRespModel>() {
                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onFail(KidException e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }

                @Override
                public void onSuccess(UserRespModel userRespModel) {
                    super.onSuccess(userRespModel);
                    // Only errno 0 counts as success. For example, errno 1 with errmsg "x" reaches
                    // the caller as onFail carrying "x", and the account is left untouched.
                    if (userRespModel.getErrno() == 0) {
                        AccountManager.getInstance().updateUser(userRespModel.getData());
                        if (callback != null) {
                            callback.onSuccess(userRespModel);
                        }
                    } else if (callback != null) {
                        callback.onFail(new KidException(userRespModel.getErrmsg()));
                    }
                }
            });
        }
    }


    @Override
    public void loadUserInfo(final NetCallbacks.RequestCallback<UserInfo> callback, boolean isRefresh) {
        // A refresh only sees responses with errno 0 whose data updateUser has already stored.
        // Otherwise the cached values are delivered synchronously, before this method returns.
        if (isRefresh) {
            fetchUserInfo(new DefaultRequestCallback<UserRespModel>() {
                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onSuccess(UserRespModel userRespModel) {
                    if (callback != null) {
                        // Builds the result from the response data rather than the account,
                        // filling the same nine fields that mergeUserInfo copies.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserAvatar(userRespModel.getData().getPhoto());
                        userInfo.setUserId(userRespModel.getData().getUid());
                        userInfo.setUserLevel(userRespModel.getData().getUserlevel());
                        userInfo.setUserLevelName(userRespModel.getData().getUserlevelname());
                        userInfo.setUserName(userRespModel.getData().getNickname());
                        userInfo.setUserSex(userRespModel.getData().getSex());
                        userInfo.setSkey(userRespModel.getData().getSkey());
                        userInfo.setMemberCard(userRespModel.getData().getMembercard());
                        userInfo.setUserPhone(userRespModel.getData().getMobile());
                        callback.onSuccess(userInfo);
                    }
                }

                @Override
                public void onFail(KidException e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            });
        } else if (callback != null) {
            callback.onSuccess(getUserInfoCache());
        }
    }

    @Override
    public UserInfo getUserInfoCache() {
        return mergeUserInfo(new UserInfo());
    }

    @Override
    public UserInfo mergeUserInfo(UserInfo userInfo) {
        // A null argument gets a new object instead of failing. A non-null one is changed in
        // place, and every one of its nine fields is overwritten, even with empty account values.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        Account account = AccountManager.getInstance().getAccount();
        userInfo.setUserAvatar(account.getAvatar());
        userInfo.setUserId(account.getUid());
        userInfo.setUserLevel(account.getUserlevel());
        userInfo.setUserLevelName(account.getUserlevelname());
        userInfo.setUserName(account.getName());
        userInfo.setUserSex(account.getGendar());
        userInfo.setSkey(account.getSkey());
        userInfo.setMemberCard(account.getMembercard());
        userInfo.setUserPhone(account.getPhone());
        return userInfo;
    }

    @Override
    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    @Override
    public void logout() {
        AccountManager.getInstance().logout();
    }
}
