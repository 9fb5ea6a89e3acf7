/*
 * Models a response that lists mini apps. It holds an error code and message kept as Strings, a
 * stand-alone-app flag, and a list of MiniApp entries, each with a platform number, app id,
 * nickname and type. Fields are only stored and returned, with no validation or defaults beyond
 * Java's null and false.
 */
package com.quarinex.kwmoduleshare.model;

import base.IKwRootViewDelegate;

import java.util.ArrayList;

public class SPHMiniModel implements IKwRootViewDelegate {

    private String errcode;
    private String errmsg;
    private boolean hasStandAloneApp;
    /**
     * getData returns this same list, not a copy, so changes made through it alter the model; it
     * stays null until setData is called.
     */
    private ArrayList<MiniApp> data;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ArrayList<MiniApp> getData() {
        return data;
    }

    public void setData(ArrayList<MiniApp> data) {
        this.data = data;
    }

    public boolean isHasStandAloneApp() {
        return hasStandAloneApp;
    }

    public void setHasStandAloneApp(boolean left) {
        this.hasStandAloneApp = left;
    }

    public static class MiniApp {

        private String platformNum;
        private String appid;
        private String nickName;
        private String type;

        /**
         * Accessor names here and for nickName use underscore forms rather than the field names.
         */
        public String get_platform_num() {
            return platformNum;
        }

        public void set_platform_num(String platformNum) {
            this.platformNum = platformNum;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getNick_name() {
            return nickName;
        }

        public void setNick_name(String nickName) {
            this.nickName = nickName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
