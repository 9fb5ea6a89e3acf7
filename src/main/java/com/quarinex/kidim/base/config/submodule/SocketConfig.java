/*
 * Stores each setting exactly as given, with no parsing and no range check, so every getter
 * returns null until its setter has run.
 */
package com.quarinex.kidim.base.config.submodule;

/**
 * Long connection part of the IM configuration: where the socket host is asked for, and the heartbeat seconds per channel priority (strings of digits).
 */
public class SocketConfig {

    /**
     * Stored as given, with no check that it is a well-formed URL.
     */
    private String socketHostUrl;
    /**
     * Kept as text, so a reader parses it, for example "30" into 30 seconds. Null, empty or
     * non-digit text makes Integer.parseInt throw. Nothing here orders high, normal and low, so a
     * high interval larger than the low one is accepted.
     */
    private String socketHeartBeatHighTimeInterval;
    private String socketHeartBeatNormalTimeInterval;
    private String socketHeartBeatLowTimeInterval;

    public String getSocketHostUrl() {
        return socketHostUrl;
    }

    public void setSocketHostUrl(String socketHostUrl) {
        this.socketHostUrl = socketHostUrl;
    }

    public String getSocketHeartBeatHighTimeInterval() {
        return socketHeartBeatHighTimeInterval;
    }

    public void setSocketHeartBeatHighTimeInterval(String socketHeartBeatHighTimeInterval) {
        this.socketHeartBeatHighTimeInterval = socketHeartBeatHighTimeInterval;
    }

    public String getSocketHeartBeatNormalTimeInterval() {
        return socketHeartBeatNormalTimeInterval;
    }

    public void setSocketHeartBeatNormalTimeInterval(String socketHeartBeatNormalTimeInterval) {
        this.socketHeartBeatNormalTimeInterval = socketHeartBeatNormalTimeInterval;
    }

    public String getSocketHeartBeatLowTimeInterval() {
        return socketHeartBeatLowTimeInterval;
    }

    public void setSocketHeartBeatLowTimeInterval(String socketHeartBeatLowTimeInterval) {
        this.socketHeartBeatLowTimeInterval = socketHeartBeatLowTimeInterval;
    }
}
