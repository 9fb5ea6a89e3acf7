/*
 * Response bean whose payload is an AuthModel holding identitycard, realname and the front and
 * reverse picture fields. getData never returns null: a missing payload yields a new empty
 * AuthModel, and its hasAuth is false.
 */
package com.quarinex.freshlegend.ui.user.model;

import android.text.TextUtils;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

public class AuthRespModel extends FLCommonBaseBean {

    private AuthModel data;

    @Override
    public AuthModel getData() {
        return data == null ? new AuthModel() : data;
    }

    public void setData(AuthModel data) {
        this.data = data;
    }

    public static class AuthModel {

        private String identitycard;
        private String realname;
        private String identityfrontpic;
        private String identityreversepic;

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

        /**
         * Only realname and identitycard are checked; the picture fields are not. A null or empty
         * string fails either check.
         */
        public boolean hasAuth() {
            return !TextUtils.isEmpty(realname) && !TextUtils.isEmpty(identitycard);
        }
    }
}
