/*
 * Response bean whose inherited data accessor is narrowed to a nested holder of an int pv and a
 * string pvid, both left at 0 and null until their setters run.
 */
package com.quarinex.freshlegend.usercenter.login.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

public class NeedPicRespModel extends FLCommonBaseBean {

    private NeedPicData data;

    /**
     * Covariant override, so callers avoid a cast.
     */
    @Override
    public NeedPicData getData() {
        return data;
    }

    public void setData(NeedPicData data) {
        this.data = data;
    }

    public static class NeedPicData {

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
