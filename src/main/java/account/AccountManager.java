/*
 * Keeps the single logged-in Account for the app, loaded lazily from preferences and written back
 * as fastjson text whenever it changes. Login parses a server user entity, copies it over the
 * cached account, persists it, tags crash reports with the uid and tells the session listener.
 * Logout blanks the credentials, persists them and drops the cache, so the next read reloads from
 * storage. Every reader goes through getAccount, so the cached account field is the state all
 * methods share.
 */
package account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.freshlegend.usercenter.login.model.UserRespModel;
import com.quarinex.freshlegend.util.SpUtil;
import com.tencent.bugly.crashreport.CrashReport;

import session.SessionHooks;

public class AccountManager {

    /**
     * Cached account; null until the first getAccount call and again right after logout.
     */
    private Account account;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static AccountManager instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return InstanceHolder.instance;
    }

    private AccountManager() {

        // Loading happens here through getAccount, so a user still logged in from a previous run
        // is tagged in crash reports at startup.
        reportCrashUser();
    }

    private void reportCrashUser() {
        Account account = getAccount();
        if (isLogin()) {
            CrashReport.setUserId(account.getUid());
        }
    }

    /**
     * login with json str
     */
    public void loginFromJson(int accountType, String dataJson) {
        // A null or empty string leaves the current account untouched.
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        // A parse failure, or a null entity whose getUid then throws, lands in the empty catch, so
        // a bad payload is dropped without any change or signal.
        try {
            UserRespModel.UserEntity userEntity = JSON.parseObject(dataJson, UserRespModel.UserEntity.class);
            String uid = userEntity.getUid();
            String skey = userEntity.getSkey();
            saveUser(accountType, uid, skey, userEntity);
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites each listed field of the cached account from entity, nulls included, then
     * persists and notifies. Note the renames: mobile to phone, district to area, photo to avatar,
     * nickname to name, sex to gender.
     */
    private void saveUser(int accountType, String uid, String skey, UserRespModel.UserEntity entity) {
        Account current = getAccount();
        current.setAccountType(accountType);
        current.setUid(uid);
        current.setSkey(skey);
        current.setPhone(entity.getMobile());
        current.setProvince(entity.getProvince());
        current.setCity(entity.getCity());
        current.setArea(entity.getDistrict());
        current.setRegionid(entity.getRegionid());
        current.setAvatar(entity.getPhoto());
        current.setName(entity.getNickname());
        current.setGender(entity.getSex());
        current.setWaitpay(entity.getWaitpay());
        current.setWaitget(entity.getWaitget());
        current.setWaitsend(entity.getWaitsend());
        current.setWaitcomment(entity.getWaitcomment());
        current.setIshonor(entity.getIshonor());
        current.setMembercard(entity.getMembercard());
        current.setCmemberlevel(entity.getCmemberlevel());
        current.setRealname(entity.getRealname());
        current.setIdentitycard(entity.getIdentitycard());
        current.setIdentityfrontpic(entity.getIdentityfrontpic());
        current.setIdentityreversepic(entity.getIdentityreversepic());
        current.setPauid(entity.getPauid());
        current.setPaphoto(entity.getPaphoto());
        current.setPastoreid(entity.getPastoreid());
        current.setPaidmemberlevel(entity.getPaidmemberlevel());
        current.setPaidmemberlevelexpired(entity.getPaidmemberlevelexpired());
        current.setSharegain(entity.getSharegain());
        current.setUserlevel(entity.getUserlevel());
        current.setUserlevelname(entity.getUserlevelname());

        // Storage is written before the crash tag and listener callback run, so anything they
        // trigger that reads the account finds the new data.
        saveAccount(current);
        CrashReport.setUserId(uid);
        if (SessionHooks.listener != null) {
            SessionHooks.listener.onUidChanged(uid);
        }
    }

    /**
     * update user
     */
    public void updateUser(UserRespModel.UserEntity userEntity) {
        // Reuses the stored type, uid and skey, so a profile refresh cannot change who is logged
        // in.
        Account oldAccount = getAccount();
        int accountType = oldAccount.getAccountType();
        String uid = oldAccount.getUid();
        String skey = oldAccount.getSkey();
        saveUser(accountType, uid, skey, userEntity);
    }

    /**
     * @param current 保存当前帐号
     */
    private void saveAccount(Account current) {
        // The phone is also written under its own key, keeping it readable apart from the account
        // JSON.
        storeAccount(current);
        savePhone(current.getPhone());
    }

    /**
     * 保存手机号
     */
    private void savePhone(String phone) {
        SpUtil.putString("phone_num", phone);
    }

    /**
     * 存储
     */
    private void storeAccount(Account account) {
        SpUtil.putString("current_account", JSON.toJSONString(account));
    }

    /**
     * 读取
     *
     */
    private Account loadAccount() {
        // With nothing stored, parsing yields null and a fresh Account with type 0 and an empty
        // UserInfo is used instead.
        String accountJsonStr = SpUtil.getString("current_account");
        Account account = JSON.parseObject(accountJsonStr, Account.class);
        if (account == null) {
            account = new Account();
        }
        return account;
    }

    /**
     * Profile fields stay in storage; only uid and skey are blanked. Clearing the cache field
     * forces the next getAccount to reload that blanked copy, and listeners receive an empty uid.
     */
    public void logout() {
        // clear data
        Account current = getAccount();
        current.clearCredentials();
        storeAccount(current);
        this.account = null;
        if (SessionHooks.listener != null) {
            SessionHooks.listener.onUidChanged("");
        }
    }

    public Account getAccount() {
        if (account == null) {
            account = loadAccount();
        }
        return account;
    }

    private boolean isValidAccount(Account account) {
        // A null or empty uid counts as not logged in; skey is not checked here.
        return account != null && !TextUtils.isEmpty(account.getUid());
    }

    public boolean isLogin() {
        return isValidAccount(getAccount());
    }

    /**
     * 更新用户身份证 认证信息
     */
    public void updateIdentity(String identitycard, String realname, String identityfrontpic, String identityreversepic) {
        // Requires both uid and skey to be non-empty, a stricter test than isLogin; otherwise the
        // call does nothing and nothing is stored.
        Account account = getAccount();
        if (!TextUtils.isEmpty(account.getUid()) && !TextUtils.isEmpty(account.getSkey())) {
            account.setIdentitycard(identitycard);
            account.setRealname(realname);
            account.setIdentityfrontpic(identityfrontpic);
            account.setIdentityreversepic(identityreversepic);
            saveAccount(account);
        }
    }


}
