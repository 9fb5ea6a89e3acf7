/*
 * Holds the parameters of one session-list page request as plain mutable fields with a getter and
 * setter each. Nothing is checked or defaulted here, so the strings stay null and start and limit
 * stay 0 until a caller sets them.
 */
package com.quarinex.kidim.model;

/**
 * Session list request (homeListRequestVo): sessions changed after msgTime, from start, at most limit.
 */
public class PageService {

    private String userId;
    private String appCode;
    private String sceneTypes;
    private String msgTime;
    /**
     * Offset into the matching sessions. It is a primitive int, so it reads 0 when never set.
     */
    private int start;
    /**
     * Page size. It is 0 when never set, and nothing here rejects 0 or a negative value.
     */
    private int limit;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getSceneTypes() {
        return sceneTypes;
    }

    public void setSceneTypes(String sceneTypes) {
        this.sceneTypes = sceneTypes;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
