/*
 * Response bean for a login call. Its inherited data accessor returns a nested LoginData holding
 * identity and token strings, a numeric login status and a new-user flag, plus two derived boolean
 * checks built on the last two.
 */
package com.quarinex.freshlegend.usercenter.login.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

public class LoginRespModel extends FLCommonBaseBean {

    private LoginData data;

    /**
     * The narrowed return type lets callers read LoginData fields without casting.
     */
    @Override
    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public static class LoginData {

        private String uid;
        private String skey;
        private String openid;
        private String accesstoken;
        private String pvid;
        private int loginstatus;

        /**
         * 是否是新用户
         */
        private String isnew; // "1" 为新用户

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

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getAccesstoken() {
            return accesstoken;
        }

        public void setAccesstoken(String accesstoken) {
            this.accesstoken = accesstoken;
        }

        public String getPvid() {
            return pvid;
        }

        public void setPvid(String pvid) {
            this.pvid = pvid;
        }

        public int getLoginstatus() {
            return loginstatus;
        }

        public void setLoginstatus(int loginstatus) {
            this.loginstatus = loginstatus;
        }

        public String getIsnew() {
            return isnew;
        }

        public void setIsnew(String isnew) {
            this.isnew = isnew;
        }

        /**
         * The literal sits on the left, so a null isnew yields false instead of throwing; any
         * value other than exactly "1", such as "0" or "01", also yields false.
         */
        public boolean isNewUser() {
            return "1".equals(isnew);
        }

        /**
         * True only when loginstatus is exactly 1; an unset field keeps its default of 0 and reads
         * as false.
         */
        public boolean isFirstLogin() {
            return loginstatus == 1;
        }
    }
}
