/*
 * Plain data bean holding six user profile values, all as String, with one getter and setter per
 * field. There is no validation or conversion, so each getter returns exactly what its setter
 * stored, or null before any set.
 */
package com.quarinex.freshlegend.model;

public class FLUserInfoBean {

    private String type;
    private String photo;
    private String nickname;
    private String sex;
    /**
     * The underscore is kept in the accessor names getType_name and setType_name.
     */
    private String type_name;
    private String uid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
