/*
 * Response bean that narrows the inherited data accessor to a nested holder of a verification code
 * type and a pvid string; the holder's fields stay at their defaults, 0 and null, until their
 * setters run.
 */
package com.quarinex.freshlegend.usercenter.login.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

public class CodeRespModel extends FLCommonBaseBean {

    private VerifyCodeData data;

    /**
     * Covariant override, so callers get VerifyCodeData directly without a cast.
     */
    @Override
    public VerifyCodeData getData() {
        return data;
    }

    public void setData(VerifyCodeData data) {
        this.data = data;
    }

    public static class VerifyCodeData {

        private int verifycodeType;
        private String pvid;

        public int getVerifycodeType() {
            return verifycodeType;
        }

        public void setVerifycodeType(int verifycodeType) {
            this.verifycodeType = verifycodeType;
        }

        public String getPvid() {
            return pvid;
        }

        public void setPvid(String pvid) {
            this.pvid = pvid;
        }
    }
}
