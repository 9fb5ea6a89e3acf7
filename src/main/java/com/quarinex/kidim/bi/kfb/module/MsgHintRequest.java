/*
 * Bundles seven string fields for the hint request, and QueryMsgHintParams extends it to fill them
 * through a builder; each field stays null until set.
 */
package com.quarinex.kidim.bi.kfb.module;

/**
 * Message hint request (msgHintRequestVo).
 */
public class MsgHintRequest {

    private String userId;
    /**
     * The coordinates are strings, so the sender formats them, for example the double 31.2 becomes
     * "31.2" through String.valueOf, and null means no location was given.
     */
    private String longitude;
    private String latitude;
    private String deviceId;
    /**
     * Free text rather than a boolean, so the caller chooses how the login state is written.
     */
    private String loginState;
    private String scene;
    private String source;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
