/*
 * Holds eleven String values, each reached only through its own getter and setter pair, with no
 * logic beyond storing and returning them. Nothing validates or derives one field from another, so
 * any rule tying fields together is left to the code that fills the object.
 */
package com.quarinex.share.model;

public class ParamForKey {

    /**
     * Every field starts as null because no constructor or initializer sets a default, so a getter
     * called before its setter returns null.
     */
    private String token;
    private String commercialname;
    private String ip;
    private String accessterminal;
    private String uid;
    private String utype;
    private String linktype;
    private String linkcontentid;
    private String upperkey;
    private String secondtype;
    private String linkcontenttitle;

    public String getToken() {
        return token;
    }

    /**
     * Each setter stores its argument exactly as passed, so null, empty or untrimmed strings are
     * kept as they are and a second call simply replaces the first value.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getCommercialname() {
        return commercialname;
    }

    public void setCommercialname(String commercialname) {
        this.commercialname = commercialname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAccessterminal() {
        return accessterminal;
    }

    public void setAccessterminal(String accessterminal) {
        this.accessterminal = accessterminal;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getLinkcontentid() {
        return linkcontentid;
    }

    public void setLinkcontentid(String linkcontentid) {
        this.linkcontentid = linkcontentid;
    }

    public String getUpperkey() {
        return upperkey;
    }

    public void setUpperkey(String upperkey) {
        this.upperkey = upperkey;
    }

    public String getSecondtype() {
        return secondtype;
    }

    public void setSecondtype(String secondtype) {
        this.secondtype = secondtype;
    }

    public String getLinkcontenttitle() {
        return linkcontenttitle;
    }

    public void setLinkcontenttitle(String linkcontenttitle) {
        this.linkcontenttitle = linkcontenttitle;
    }
}
