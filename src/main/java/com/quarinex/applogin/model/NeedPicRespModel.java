/*
 * A response wrapper whose data holds an integer pv and a pvid string.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.RespModel;

import delegate.IKwRootViewDelegate;

public class NeedPicRespModel extends RespModel implements IKwRootViewDelegate {
    private PicRespModel data;

    public PicRespModel getData() {
        return data;
    }

    public void setData(PicRespModel data) {
        this.data = data;
    }

    public static class PicRespModel implements IKwRootViewDelegate {

        /**
         * Defaults to 0 when absent. No value is interpreted in this class.
         */
        private int pv;

        private String pvid;

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public String getPvid() {
            return pvid;
        }

        public void setPvid(String pvid) {
            this.pvid = pvid;
        }
    }
}
