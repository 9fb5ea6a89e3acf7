package com.quarinex.kidim.msg.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quarinex.kidim.external.ThreadMessage;

/**
 * One chat message. businessKey is the conversation it belongs to; msgKey is its id (a temporary
 * name until the server gives one). msgSubType is the body's type number (ChatEventConstants).
 * status: 0 sending, 1 sent or received, 2 failed. readFlag: 1 read, 0 unread.
 */
public class ChatMsg implements ThreadMessage {

    public long id;
    public String msgKey;
    public String appCode;
    public String businessKey;
    public String sceneType;
    /**
     * Who sent it; equal to userId for messages of this user.
     */
    public String sender;
    public String fromUserId;
    public String fromUserName;
    public String userId;
    public String talker;
    public String targetId;
    /**
     * 1 single chat, 2 group chat
     */
    public int targetType;
    public int msgType;
    public int msgSubType;
    public long timestamp;
    public int status;
    public int readFlag;
    public ChatMsgBody body;

    /**
     * The body as sent to the server.
     */
    public String getMsgContent() {
        return body == null ? "" : body.toContent();
    }

    @JSONField(serialize = false)
    @Override
    public String getThread() {
        return businessKey;
    }

    @JSONField(serialize = false)
    @Override
    public String getId() {
        return msgKey;
    }

    @JSONField(serialize = false)
    @Override
    public long getDate() {
        return timestamp;
    }

    @Override
    public void setDate(long date) {
        timestamp = date;
    }

    @JSONField(serialize = false)
    @Override
    public int getMsgSendStatus() {
        return status;
    }

    @Override
    public void setMsgSendStatus(int status) {
        this.status = status;
    }
}
