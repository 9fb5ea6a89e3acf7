/*
 * Holds the current account's login type plus a UserInfo profile. Most profile fields are exposed
 * as flat getters and setters that forward to that nested object. AccountManager keeps one
 * instance cached, fills it on login, writes it as JSON to preferences and reads it back on
 * startup. fastjson serializes through public getters, so each forwarding getter also shows up as
 * a top-level property in the stored JSON, next to the nested user. clearCredentials blanks only
 * uid and skey, and the login check relies on those.
 */
package account;

public class Account {

    /**
     * accountType
     */
    private int accountType = 0;

    /**
     * Created eagerly so the forwarding methods have a target on a freshly constructed or
     * deserialized Account; setUser can replace it.
     */
    private UserInfo user = new UserInfo();

    /**
     * Starts at 0, the value of AccountKind.kind0, until AccountManager sets the type passed to
     * login.
     */
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public Account() {
    }

    /**
     * Recreates an empty UserInfo when the field holds null, for example after setUser(null), so
     * callers of this method always get an object.
     */
    public UserInfo getUser() {
        if (user == null) {
            user = new UserInfo();
        }
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Forwarding setters like this one write straight into the nested UserInfo, so the change is
     * visible through getUser() at once but is persisted only when AccountManager stores the whole
     * account.
     */
    public void setGender(String gender) {
        user.setGender(gender);
    }

    /**
     * Pairs with setGender above despite the different spelling; both address UserInfo's gender
     * field.
     */
    public String getGendar() {
        return user.getGender();
    }

    public String getPhone() {
        return user.getPhone();
    }

    public String getUid() {
        return user.getUid();
    }

    public void setUid(String uid) {
        user.setUid(uid);
    }

    public String getName() {
        return user.getName();
    }

    public void setName(String name) {
        user.setName(name);
    }

    public String getSkey() {
        return user.getSkey();
    }

    public void setSkey(String skey) {
        user.setSkey(skey);
    }

    public void setPhone(String phone) {
        user.setPhone(phone);
    }

    public String getAvatar() {
        return user.getAvatar();
    }

    public void setAvatar(String avatar) {
        user.setAvatar(avatar);
    }

    public String getProvince() {
        return user.getProvince();
    }

    public void setProvince(String province) {
        user.setProvince(province);
    }

    public String getCity() {
        return user.getCity();
    }

    public void setCity(String city) {
        user.setCity(city);
    }

    public String getArea() {
        return user.getArea();
    }

    public void setArea(String area) {
        user.setArea(area);
    }

    public String getRegionid() {
        return user.getRegionid();
    }

    public void setRegionid(String regionid) {
        user.setRegionid(regionid);
    }

    public String getIshonor() {
        return user.getIshonor();
    }

    public void setIshonor(String ishonor) {
        user.setIshonor(ishonor);
    }

    public int getWaitpay() {
        return user.getWaitpay();
    }

    public void setWaitpay(int waitpay) {
        user.setWaitpay(waitpay);
    }

    public int getWaitget() {
        return user.getWaitget();
    }

    public void setWaitget(int waitget) {
        user.setWaitget(waitget);
    }

    public int getWaitsend() {
        return user.getWaitsend();
    }

    public void setWaitsend(int waitsend) {
        user.setWaitsend(waitsend);
    }

    public int getWaitcomment() {
        return user.getWaitcomment();
    }

    public void setWaitcomment(int waitcomment) {
        user.setWaitcomment(waitcomment);
    }

    public String getMembercard() {
        return user.getMembercard();
    }

    public void setMembercard(String membercard) {
        user.setMembercard(membercard);
    }

    /**
     * Delegates to UserInfo.getBbsName, which returns the name field instead whenever name is
     * non-empty.
     */
    public String getBbsName() {
        return user.getBbsName();
    }

    public void setBbsName(String bbsName) {
        user.setBbsName(bbsName);
    }

    public String getCmemberlevel() {
        return user.getCmemberlevel();
    }

    public void setCmemberlevel(String cmemberlevel) {
        user.setCmemberlevel(cmemberlevel);
    }

    public String getIdentitycard() {
        return user.getIdentitycard();
    }

    public void setIdentitycard(String identitycard) {
        user.setIdentitycard(identitycard);
    }

    public String getRealname() {
        return user.getRealname();
    }

    public void setRealname(String realname) {
        user.setRealname(realname);
    }

    public String getIdentityfrontpic() {
        return user.getIdentityfrontpic();
    }

    public void setIdentityfrontpic(String identityfrontpic) {
        user.setIdentityfrontpic(identityfrontpic);
    }

    public String getIdentityreversepic() {
        return user.getIdentityreversepic();
    }

    public void setIdentityreversepic(String identityreversepic) {
        user.setIdentityreversepic(identityreversepic);
    }

    public String getPauid() {
        return user.getPauid();
    }

    public void setPauid(String pauid) {
        user.setPauid(pauid);
    }

    public String getPaphoto() {
        return user.getPaphoto();
    }

    public void setPaphoto(String paphoto) {
        user.setPaphoto(paphoto);
    }

    public String getPastoreid() {
        return user.getPastoreid();
    }

    public void setPastoreid(String pastoreid) {
        user.setPastoreid(pastoreid);
    }

    /**
     * Paid level, its expiry and share gain have setters here only; read them through getUser(),
     * where isVip and the tier checks interpret the level.
     */
    public void setPaidmemberlevel(int paidmemberlevel) {
        user.setPaidmemberlevel(paidmemberlevel);
    }

    public void setPaidmemberlevelexpired(String paidmemberlevelexpired) {
        user.setPaidmemberlevelexpired(paidmemberlevelexpired);
    }

    public void setSharegain(int sharegain) {
        user.setSharegain(sharegain);
    }

    /**
     * Integer constants 0 through 7 used as accountType values; a new Account starts at kind0.
     */
    public interface AccountKind {
        int kind0 = 0;
        int kind1 = 1;
        int kind2 = 2;
        int kind3 = 3;
        int kind4 = 4;
        int kind5 = 5;
        int kind6 = 6;
        int kind7 = 7;

    }

    /**
     * Blanks uid and skey with empty strings rather than null, leaving the rest of the profile
     * intact. AccountManager treats an empty uid as logged out, so isLogin returns false
     * afterwards.
     */
    public void clearCredentials() {
        if (user != null) {
            user.setUid("");
            user.setSkey("");
        }
    }

    public String getUserlevelname() {
        return user.getUserlevelname();
    }


    public void setUserlevelname(String mUserlevelname) {
        user.setUserlevelname(mUserlevelname);
    }
    public void setUserlevel(String userlevel) {
        user.setUserlevel(userlevel);
    }
    public String getUserlevel() {
        return user.getUserlevel();
    }

}
