/*
 * A response wrapper whose data reports three integer statuses: registered, wechatbound and
 * unionidbound.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.RespModel;

import delegate.IKwRootViewDelegate;

public class UserRespConfirmModel extends RespModel implements IKwRootViewDelegate {

    private UserConfirmEntity data;

    public UserConfirmEntity getData() {
        // Never returns null. When data is missing it returns a fresh entity with all three ints
        // at 0. That entity is not stored, so each call returns a new object and any change made
        // to it is lost.
        return data == null ? new UserConfirmEntity() : data;
    }

    public void setData(UserConfirmEntity data) {
        this.data = data;
    }

    public static class UserConfirmEntity implements IKwRootViewDelegate {
        /**
         * All three statuses are plain ints that default to 0. This class gives no meaning to any
         * value.
         */
        private int registered;
        private int wechatbound;
        private int unionidbound;

        public int getRegistered() {
            return registered;
        }

        public void setRegistered(int registered) {
            this.registered = registered;
        }

        public int getWechatbound() {
            return wechatbound;
        }

        public void setWechatbound(int wechatbound) {
            this.wechatbound = wechatbound;
        }

        public int getUnionidbound() {
            return unionidbound;
        }

        public void setUnionidbound(int unionidbound) {
            this.unionidbound = unionidbound;
        }
    }
}
