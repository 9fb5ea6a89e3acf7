package com.quarinex.kidim.model;

import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;

/**
 * A message as the server keeps it (chat records, IN_MSG reply, socket push).
 */
public class ChatRecord {

    public String msgId;
    public String businessKey;
    public String sceneType;
    public String appCode;
    public String fromUserId;
    public String fromUserName;
    public String toUserId;
    public int msgType;
    public String msgContent;
    public long sendTime;

    /**
     * The message seen by user myUserId: sent (read) when it is from that user, else received and
     * unread.
     */
    public ChatMsg toChatMsg(String myUserId) {
        ChatMsg msg = new ChatMsg();
        msg.msgKey = msgId;
        msg.businessKey = businessKey;
        msg.sceneType = sceneType;
        msg.appCode = appCode;
        msg.sender = fromUserId;
        msg.fromUserId = fromUserId;
        msg.fromUserName = fromUserName;
        msg.userId = myUserId;
        msg.targetId = toUserId;
        msg.targetType = 1;
        msg.msgType = msgType;
        msg.msgSubType = msgType;
        msg.timestamp = sendTime;
        msg.status = 1;
        msg.readFlag = myUserId != null && myUserId.equals(fromUserId) ? 1 : 0;
        msg.body = ChatMsgBody.fromContent(msgType, msgContent);
        return msg;
    }
}
