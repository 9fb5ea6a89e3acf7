/*
 * Plain profile record for the logged-in user, filled by AccountManager through Account's
 * forwarding setters and persisted inside the account JSON. Most accessors store and return values
 * as given. The exceptions are three wait-count getters that clamp negatives, the display-name
 * getter that falls back between two fields, and the paid-level checks that map levels 1 to 4 onto
 * named tiers. No method validates input, so null strings pass straight through.
 */
package account;

import android.text.TextUtils;

public class UserInfo {

    /**
     * uid and skey act as the credentials; AccountManager treats an empty uid as logged out.
     */
    private String uid;
    private String skey;
    private String name;
    private String gender;
    private String phone;
    private String avatar;
    private String province;
    private String city;
    private String area;
    private String regionid;
    private String membercard;
    private String cmemberlevel;
    private String ishonor;
    /**
     * Counts are stored raw. The getters for waitpay, waitget and waitsend report negatives as 0,
     * while waitcomment is returned unchanged.
     */
    private int waitpay;
    private int waitget;
    private int waitsend;
    private int waitcomment;
    private String bbsName;
    private String identitycard;
    private String realname;
    private String identityfrontpic;
    private String identityreversepic;
    private String pauid;
    private String paphoto;
    private String pastoreid;
    /**
     * Levels 1 to 4 map to the tiers checked by isSilverVip through isBlackGoldVip. The default 0,
     * and any other value, is not VIP.
     */
    private int paidmemberlevel;
    private String paidmemberlevelexpired;//	付费会员等级有效期
    /**
     * reservedE through reservedT have no accessors in this class, and nothing here reads or
     * writes them.
     */
    private String reservedE;
    private String reservedF;
    private String reservedG;
    private String reservedH;
    private String reservedI;
    private String reservedJ;
    private String reservedK;
    private String reservedL;
    private String reservedM;
    private String reservedN;
    private String reservedO;
    private String reservedP;
    private String reservedQ;
    private String reservedR;
    private String reservedS;
    private String reservedT;
    private String userlevel;
    private String userlevelname;
    /**
     * Read only through isShareGain, where exactly 1 means true.
     */
    private int sharegain;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public int getWaitpay() {
        // Example: a stored -2 is reported as 0, so callers can show the value as a count without
        // checking its sign.
        return waitpay < 0 ? 0 : waitpay;
    }

    public void setWaitpay(int waitpay) {
        this.waitpay = waitpay;
    }

    public int getWaitget() {
        return waitget < 0 ? 0 : waitget;
    }

    public void setWaitget(int waitget) {
        this.waitget = waitget;
    }

    public int getWaitsend() {
        return waitsend < 0 ? 0 : waitsend;
    }

    public void setWaitsend(int waitsend) {
        this.waitsend = waitsend;
    }

    public int getWaitcomment() {
        return waitcomment;
    }

    public void setWaitcomment(int waitcomment) {
        this.waitcomment = waitcomment;
    }

    public String getBbsName() {
        // Prefers name, and returns bbsName only when name is null or empty. Example: name "" and
        // bbsName "x" gives "x"; name "a" gives "a" whatever bbsName holds.
        return TextUtils.isEmpty(name) ? bbsName : name;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public String getMembercard() {
        return membercard;
    }

    public void setMembercard(String membercard) {
        this.membercard = membercard;
    }

    public String getCmemberlevel() {
        return cmemberlevel;
    }

    public void setCmemberlevel(String cmemberlevel) {
        this.cmemberlevel = cmemberlevel;
    }

    public String getIshonor() {
        return ishonor;
    }

    public void setIshonor(String ishonor) {
        this.ishonor = ishonor;
    }

    public String getIdentitycard() {
        return identitycard;
    }

    public void setIdentitycard(String identitycard) {
        this.identitycard = identitycard;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdentityfrontpic() {
        return identityfrontpic;
    }

    public void setIdentityfrontpic(String identityfrontpic) {
        this.identityfrontpic = identityfrontpic;
    }

    public String getIdentityreversepic() {
        return identityreversepic;
    }

    public void setIdentityreversepic(String identityreversepic) {
        this.identityreversepic = identityreversepic;
    }

    public String getPauid() {
        return pauid;
    }

    public void setPauid(String pauid) {
        this.pauid = pauid;
    }

    public String getPaphoto() {
        return paphoto;
    }

    public void setPaphoto(String paphoto) {
        this.paphoto = paphoto;
    }

    public String getPastoreid() {
        return pastoreid;
    }

    public void setPastoreid(String pastoreid) {
        this.pastoreid = pastoreid;
    }

    public int getPaidmemberlevel() {
        return paidmemberlevel;
    }

    public void setPaidmemberlevel(int paidmemberlevel) {
        this.paidmemberlevel = paidmemberlevel;
    }

    public String getPaidmemberlevelexpired() {
        return paidmemberlevelexpired;
    }

    public void setPaidmemberlevelexpired(String paidmemberlevelexpired) {
        this.paidmemberlevelexpired = paidmemberlevelexpired;
    }


    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }
    public void setSharegain(int sharegain) {
        this.sharegain = sharegain;
    }
    public boolean isShareGain(){
        // Any other value, including 0 and 2, gives false.
        return sharegain == 1;
    }

    public boolean isVip() {
        // True for levels 1 through 4 only, matching the four tier checks below; for example, 5 or
        // 0 gives false.
        return paidmemberlevel == 1
                || paidmemberlevel == 2
                || paidmemberlevel == 3
                || paidmemberlevel == 4;
    }

    public boolean isSilverVip() {
        return paidmemberlevel == 1;
    }

    public boolean isGoldVip() {
        return paidmemberlevel == 2;
    }

    public boolean isPlatinumVip() {
        return paidmemberlevel == 3;
    }

    public boolean isBlackGoldVip() {
        return paidmemberlevel == 4;
    }




    public String getUserlevelname() {
        return userlevelname;
    }

    public void setUserlevelname(String userlevelname) {
        this.userlevelname = userlevelname;
    }
}
