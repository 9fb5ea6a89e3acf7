package com.quarinex.kidim.msg.model;

/**
 * Stands for a message type this version cannot show; fromMsgType keeps the type number.
 */
public class ChatNotSupportMsgBody extends ChatMsgBody {

    public String fromMsgType;

    public void setFromMsgType(String fromMsgType) {
        this.fromMsgType = fromMsgType;
    }

    @Override
    public String digest() {
        return "[当前版本不支持此消息]";
    }
}
