/*
 * Response body for a verification-code request. It adds a typed payload to the common base bean,
 * and the getData override returns it as CodeModel so callers need no cast.
 */
package com.quarinex.freshlegend.ui.login.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

/**
 * 验证码响应
 */

public class CodeRespModel extends FLCommonBaseBean {
    private CodeModel data;

    @Override
    public CodeModel getData() {
        return data;
    }

    public void setData(CodeModel data) {
        this.data = data;
    }


    /**
     * Payload of the response, holding a string pvid and an int verifycodeType.
     */
    public static class CodeModel{
        private String pvid;
        private int verifycodeType;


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
