/*
 * Mutable holder of third-party app ids for WeChat, QQ and Sina, plus Sina's redirect url and
 * scope; AppProxy.getThirdAccount returns one. Every setter returns this, so a host can fill it in
 * one chained expression, and any field left unset stays null.
 */
package app.core;

public class ThirdAccount {

    /** 微信 ID */
    private String wxAppid;
    /** QQ ID */
    private String qqAppid;
    /** 新浪 ID */
    private String sinaAppid;
    /** 新浪 重定向 url */
    private String sinaRedirectUrl;
    /** 新浪 scope*/
    private String sinaScope;

    public String getWxAppid() {
        return wxAppid;
    }

    /**
     * Example: new ThirdAccount().setWxAppid(a).setQqAppid(b) leaves all three Sina fields null.
     */
    public ThirdAccount setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        return this;
    }

    public String getQqAppid() {
        return qqAppid;
    }

    public ThirdAccount setQqAppid(String qqAppid) {
        this.qqAppid = qqAppid;
        return this;
    }

    public String getSinaAppid() {
        return sinaAppid;
    }

    public ThirdAccount setSinaAppid(String sinaAppid) {
        this.sinaAppid = sinaAppid;
        return this;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public ThirdAccount setSinaRedirectUrl(String sinaRedirectUrl) {
        this.sinaRedirectUrl = sinaRedirectUrl;
        return this;
    }

    public String getSinaScope() {
        return sinaScope;
    }

    public ThirdAccount setSinaScope(String sinaScope) {
        this.sinaScope = sinaScope;
        return this;
    }
}
