/*
 * Keeps one cached user account in memory, persists it as JSON in preferences and tells listeners
 * about every change through sticky events. Reads go through getAccount, which lazily reloads the
 * saved account whenever the cache is null. Server or login data enters through the public
 * onUserUpdate overloads and updateUserInfo, which all merge into the cached Account and then save
 * and post it via the private onUserUpdate(Account). logout clears the credentials, saves the
 * cleared account, drops the cache and posts an empty UserEvent.
 */
package com.quarinex.freshlegend.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.ui.login.event.LogStateChangeEvent;
import com.quarinex.freshlegend.ui.login.event.UserEvent;
import com.quarinex.freshlegend.ui.login.model.UserRespModel;
import com.quarinex.freshlegend.ui.login.service.UserApiService;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.kidsoder.OrderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号管理通信类
 */

public class AccountManager implements OrderConfiguration.AccountManager {
    /**
     * Fetches the latest user profile from the server for updateUserInfo.
     */
    private UserApiService mUserApiService;
    /**
     * In-memory cache; null means "reload from preferences on the next getAccount call", which is
     * how logout and parse failures force a fresh read.
     */
    private Account mAccount;

    /**
     * The first getInstance call triggers updateAccount, so the saved account is loaded and its
     * event is posted as soon as the manager exists.
     */
    private AccountManager() {
        mUserApiService = new UserApiService();
        updateAccount();
    }

    public static AccountManager getInstance() {
        return AccountManagerHolder.INSTANCE;
    }


    /**
     * Empty input is ignored. Any parse or update error is reported, and the cached account is
     * dropped so the next getAccount reloads the saved one.
     */
    public void onUserUpdate(int accountType, String user) {

        if (!TextUtils.isEmpty(user)) {
            try {
                UserRespModel.UserEntity entity = JSON.parseObject(user, UserRespModel.UserEntity.class);
                onUserUpdate(accountType, entity.getUid(), entity.getSkey(), entity);
            } catch (Exception e) {
                mAccount = null;
                CrashReport.postCatchedException(e);
            }
        }


    }


    /**
     * Copies every profile field from the response entity onto the cached account, then saves and
     * posts it; the crash reporter's user id is set last so it matches the saved uid.
     */
    public void onUserUpdate(int accountType, String uid, String skey, UserRespModel.UserEntity user) {
        Account account = getAccount();
        account.setAccountType(accountType);
        account.setUid(uid);
        account.setSkey(skey);
        account.setPhone(user.getMobile());
        account.setProvince(user.getProvince());
        account.setCity(user.getCity());
        account.setArea(user.getDistrict());
        account.setRegionid(user.getRegionid());
        account.setAvatar(user.getPhoto());
        account.setName(user.getNickname());
        account.setGender(user.getSex());
        account.setWaitpay(user.getWaitpay());
        account.setWaitget(user.getWaitget());
        account.setWaitsend(user.getWaitsend());
        account.setWaitcomment(user.getWaitcomment());
        account.setIshonor(user.getIshonor());
        account.setMembercard(user.getMembercard());
        account.setCmemberlevel(user.getCmemberlevel());
        account.setRealname(user.getRealname());
        account.setIdentitycard(user.getIdentitycard());
        account.setIdentityfrontpic(user.getIdentityfrontpic());
        account.setIdentityreversepic(user.getIdentityreversepic());
        account.setPauid(user.getPauid());
        account.setPaphoto(user.getPaphoto());
        account.setPastoreid(user.getPastoreid());
        account.setPaidmemberlevel(user.getPaidmemberlevel());
        account.setPaidmemberlevelexpired(user.getPaidmemberlevelexpired());
        account.setSharegain(user.getSharegain());
        account.setUserlevelname(user.getUserlevelname());
        onUserUpdate(account);

        CrashReport.setUserId(uid);
    }

    /**
     * Refreshes profile data only and reuses the current account's type, uid and skey, so a server
     * refresh never changes the login credentials.
     */
    private void onUserUpdate(UserRespModel.UserEntity user) {
        Account account = getAccount();
        onUserUpdate(account.getAccountType(), account.getUid(), account.getSkey(), user);
    }

    /**
     * Every update ends here, in this order: post the sticky UserEvent, save the whole account
     * under "current_account", then save the phone separately under "phone_num".
     */
    private void onUserUpdate(Account account) {
        post(new UserEvent(account));
        saveAccount2Local(account);
        saveAccountPhone(account.getPhone());
    }

    private void saveAccountPhone(String phone) {
        PreferencesUtils.putString("phone_num", phone);
    }

    private void saveAccount2Local(Account account) {
        String acc = JSON.toJSONString(account);
        PreferencesUtils.putString("current_account", acc);
    }

    /**
     * Falls back to a new Account of type UNKNOWN with empty fields when parsing yields null, so
     * getAccount never returns null.
     */
    private Account loadAccountFromLocal() {
        String acc = PreferencesUtils.getString("current_account");
        Account account = JSON.parseObject(acc, Account.class);
        return account == null ? new Account() : account;
    }

    /**
     * The cleared account is saved before the cache is dropped, so the next getAccount reloads it
     * without uid or skey and isLogin returns false.
     */
    public void logout() {
        Account account = getAccount();
        account.clear();
        Events.post(new LogStateChangeEvent());
        saveAccount2Local(account);
        mAccount = null;
        post(new UserEvent());
    }


    /**
     * Sticky posting lets subscribers that register later still receive the most recent account
     * state.
     */
    private void post(UserEvent event) {
        Events.postSticky(event);
    }

    public Account getAccount() {
        if (mAccount == null) {
            mAccount = loadAccountFromLocal();
        }

        return mAccount;
    }

    /**
     * Counts as logged in only when the uid is non-empty; the skey is not checked here.
     */
    @Override
    public boolean isLogin() {
        return isLogin(getAccount());
    }

    /**
     * Reads the cache without reloading it, so it returns "" until something calls getAccount, for
     * example right after logout.
     */
    @Override
    public String getUid() {
        return mAccount != null ? mAccount.getUid() : "";
    }

    @Override
    public String getSkey() {
        return mAccount != null ? mAccount.getSkey() : "";
    }

    private boolean isLogin(Account account) {
        return account != null && !TextUtils.isEmpty(account.getUid());
    }

    /**
     * 拍照实名认证之后更新信息
     *
     * @param idcard 身份证id
     * @param realname 姓名
     * @param front 身份证正面
     * @param back 身份证反面
     */
    public void updateAuthInfo(String idcard, String realname, String front, String back) {
        Account account = getAccount();
        // Auth info is only saved when both uid and skey are set; otherwise the call does nothing.
        if (TextUtils.isEmpty(account.getUid()) || TextUtils.isEmpty(account.getSkey())) {
            return;
        }

        account.setIdentitycard(idcard);
        account.setRealname(realname);
        account.setIdentityfrontpic(front);
        account.setIdentityreversepic(back);

        onUserUpdate(account);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        Account account = getAccount();
        if (TextUtils.isEmpty(account.getUid()) || TextUtils.isEmpty(account.getSkey())) {
            return;
        }

        updateUserInfo(account.getUid(), account.getSkey());
    }

    /**
     * 更新用户数据
     *
     * @param uid  uid
     * @param skey skey
     */
    public void updateUserInfo(String uid, String skey) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("skey", skey);
        // The response is applied only when errno is 0; any other code leaves the cached account
        // unchanged.
        mUserApiService.getUserInfo(params, new SimpleCallback<UserRespModel>() {
            @Override
            public void onSuccess(UserRespModel model) {
                super.onSuccess(model);
                int code = model.getErrno();
                switch (code) {
                    case 0:
                        AccountManager.this.onUserUpdate(model.getData());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Marks the account as an aggressive sharer (sharegain 1), then saves and posts it, without
     * checking the login state.
     */
    public void updateShareEarn(){
        Account account = getAccount();
        account.setSharegain(1);
        onUserUpdate(account);
    }

    /**
     * 更新缓存中的账号信息
     */
    private void updateAccount() {
        Account account = getAccount();
        post(new UserEvent(account));
        // A stored session is refreshed from the server at startup, so the cached data may be
        // stale until the callback arrives.
        if (isLogin()) {
            CrashReport.setUserId(account.getUid());
            updateUserInfo(account.getUid(), account.getSkey());
        }
    }

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's class
     * initialisation gives thread-safe, single creation of the instance.
     */
    static class AccountManagerHolder {
        static AccountManager INSTANCE = new AccountManager();
    }
}
