/*
 * A response wrapper whose data carries a pvid string and an integer verify-code type, each with
 * plain accessors.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.RespModel;

import delegate.IKwRootViewDelegate;

public class CodeRespModel extends RespModel implements IKwRootViewDelegate {


    private CodeModel data;

    public CodeModel getData() {
        return data;
    }

    public void setData(CodeModel data) {
        this.data = data;
    }

    public static class CodeModel implements IKwRootViewDelegate {
        private String pvid;

        /**
         * These accessors come before the verifycodeType field they use. The field is 0 until it
         * is set.
         */
        public int getVerifycodeType() {
            return verifycodeType;
        }

        public void setVerifycodeType(int verifycodeType) {
            this.verifycodeType = verifycodeType;
        }

        private int verifycodeType;

        public String getPvid() {
            return pvid;
        }

        public void setPvid(String pvid) {
            this.pvid = pvid;
        }
    }
}
