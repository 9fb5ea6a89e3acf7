/*
 * Response body for the check that decides whether a picture code is needed; getData is overridden
 * to return the typed PicRespModel.
 */
package com.quarinex.freshlegend.ui.login.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

/**
 * 图片验证码响应
 */

public class NeedPicRespModel extends FLCommonBaseBean {
    private PicRespModel data;

    @Override
    public PicRespModel getData() {
        return data;
    }

    public void setData(PicRespModel data) {
        this.data = data;
    }

    /**
     * BindPhonePresenter.picVerify requests an image only when pv is non-zero and pvid is
     * non-empty.
     */
    public static class PicRespModel {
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
