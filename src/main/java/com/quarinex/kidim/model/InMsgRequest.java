/*
 * Plain holder for a message the user sends: appCode, businessKey, sender id and name, msgContent
 * and msgType are stored exactly as set, with no checks.
 */
package com.quarinex.kidim.model;

/**
 * A message sent by the user (inMsgRequestVo); msgContent is the body JSON, msgType its type number.
 */
public class InMsgRequest {

    private String appCode;
    private String businessKey;
    private String fromUserId;
    private String fromUserName;
    /**
     * msgContent is not parsed here or checked against msgType, so a mismatched pair passes
     * through unchanged.
     */
    private String msgContent;
    /**
     * msgType is a primitive, so a type that was never set reads as 0.
     */
    private int msgType;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
