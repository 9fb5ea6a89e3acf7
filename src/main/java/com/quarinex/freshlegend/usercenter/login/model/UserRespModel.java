/*
 * Reply bean whose getData override returns the UserEntity held in this class's own data field.
 * UserEntity is a flat holder of profile, address, membership, identity and order-count values
 * with no logic. Most values are strings, while the four wait counters, paidmemberlevel and
 * sharegain are ints that read as 0 when never set.
 */
package com.quarinex.freshlegend.usercenter.login.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

/**
 * user/GetUserInfo reply: {"errno":0,"errmsg":"","data":{uid, nickname, mobile, ...}}. The entity is what
 * AccountManager stores (as JSON) for the logged-in user.
 */
public class UserRespModel extends FLCommonBaseBean {

    /**
     * This class's own field; getData returns it and nothing from the base class.
     */
    private UserEntity data;

    /**
     * Returns UserEntity, so callers holding a UserRespModel need no cast.
     */
    @Override
    public UserEntity getData() {
        return data;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }

    /**
     * No setter checks anything; values are stored as given, including null and empty strings.
     */
    public static class UserEntity {
        private String uid;
        private String skey;
        private String mobile;
        private String nickname;
        /** "1" 女, "2" 男 */
        private String sex;
        private String photo;
        /** yyyyMMdd */
        private String birth;
        /**
         * The address parts are separate strings; nothing here keeps province, city and district
         * consistent with regionid.
         */
        private String province;
        private String city;
        private String district;
        private String address;
        private String regionid;
        /**
         * Held as a String, not a boolean, so flag checks must compare text.
         */
        private String ishonor;
        private String membercard;
        /**
         * Several level values sit side by side: cmemberlevel and userlevel as strings,
         * userlevelname alongside, and paidmemberlevel as an int below; nothing here relates them.
         */
        private String cmemberlevel;
        private String userlevel;
        private String userlevelname;
        /**
         * The four wait counters are ints defaulting to 0, so a missing value and a true zero look
         * the same.
         */
        private int waitpay;
        private int waitget;
        private int waitsend;
        private int waitcomment;
        /**
         * The identity fields and the two picture fields are plain strings with no format enforced
         * here.
         */
        private String realname;
        private String identitycard;
        private String identityfrontpic;
        private String identityreversepic;
        /**
         * Stored independently of uid and photo; nothing here links them.
         */
        private String pauid;
        private String paphoto;
        private String pastoreid;
        /**
         * An int level that reads as 0 when unset, next to a string expiry whose format this class
         * does not fix.
         */
        private int paidmemberlevel;
        private String paidmemberlevelexpired;
        /**
         * Int counter defaulting to 0.
         */
        private int sharegain;

        public String getUid() {
            return uid;
        }

        /**
         * Assigns without validation, so a blank uid is accepted as is.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSkey() {
            return skey;
        }

        public void setSkey(String skey) {
            this.skey = skey;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Returns the raw code rather than a label.
         */
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * Returns the raw text; parsing it to a date is left to callers and fails on null.
         */
        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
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

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRegionid() {
            return regionid;
        }

        public void setRegionid(String regionid) {
            this.regionid = regionid;
        }

        public String getIshonor() {
            return ishonor;
        }

        public void setIshonor(String ishonor) {
            this.ishonor = ishonor;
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

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        public String getUserlevelname() {
            return userlevelname;
        }

        public void setUserlevelname(String userlevelname) {
            this.userlevelname = userlevelname;
        }

        public int getWaitpay() {
            return waitpay;
        }

        public void setWaitpay(int waitpay) {
            this.waitpay = waitpay;
        }

        public int getWaitget() {
            return waitget;
        }

        public void setWaitget(int waitget) {
            this.waitget = waitget;
        }

        public int getWaitsend() {
            return waitsend;
        }

        public void setWaitsend(int waitsend) {
            this.waitsend = waitsend;
        }

        public int getWaitcomment() {
            return waitcomment;
        }

        /**
         * No bound or sign check; a value below zero is stored as is.
         */
        public void setWaitcomment(int waitcomment) {
            this.waitcomment = waitcomment;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        /**
         * Returned unmasked, exactly as stored.
         */
        public String getIdentitycard() {
            return identitycard;
        }

        public void setIdentitycard(String identitycard) {
            this.identitycard = identitycard;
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

        /**
         * Accepts any int, including negatives; no range is enforced.
         */
        public void setPaidmemberlevel(int paidmemberlevel) {
            this.paidmemberlevel = paidmemberlevel;
        }

        /**
         * Returned as the raw string; comparing it to the current time requires parsing in a
         * format this class does not define.
         */
        public String getPaidmemberlevelexpired() {
            return paidmemberlevelexpired;
        }

        public void setPaidmemberlevelexpired(String paidmemberlevelexpired) {
            this.paidmemberlevelexpired = paidmemberlevelexpired;
        }

        public int getSharegain() {
            return sharegain;
        }

        public void setSharegain(int sharegain) {
            this.sharegain = sharegain;
        }
    }
}
