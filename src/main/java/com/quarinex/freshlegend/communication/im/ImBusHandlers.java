/*
 * Turns the JSON pushed by the chat server into local state. ChatHandler maps a chat message onto
 * a ChatRecord, saves the sender as a contact and the message in ImStore, acknowledges on the same
 * SocketClient and refreshes the unread count. NoticeHandler only forwards a notice's original
 * message to the event bus. ChatHandler takes context, app code, user id and the open chat thread
 * from the ChatManager singleton, so a chat message that arrives while ChatManager has no context
 * is dropped.
 */
package com.quarinex.freshlegend.communication.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.EventDispatcher;
import com.quarinex.kidim.db.ImStore;
import com.quarinex.kidim.model.ChatRecord;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.util.ParseUtils;
import com.quarinex.kidsocket.core.BusHandler;
import com.quarinex.kidsocket.core.SocketClient;

import java.util.HashMap;
import java.util.Map;

import app.notice.ContentMessage;
import app.notice.NoticeMessage;
import app.push.PushMessage;
import clock.ClockUtils;
import imcore.ChatManager;
import session.ChatSessionManager;

/**
 * Handlers of the business messages the chat server pushes.
 */
public class ImBusHandlers {

    /**
     * A chat message: ContentMessage whose content is {sceneType, targetId: sender,
     * content: {businessKey, msgId, fromUserName, sendTime}, originalMsg: {content: body JSON,
     * contentType: type number}}.
     */
    public static final String BUS_CHAT = "chat_msg";
    /**
     * A notice: NoticeMessage; its original message is posted on the event bus.
     */
    public static final String BUS_NOTICE = "notice";
    /**
     * Sent back for every chat message stored: PushMessage with content.content.msgId; noticeType
     * "1" received, "2" received and read (its chat was on screen).
     */
    public static final String BUS_ACK = "chat_ack";

    public static class ChatHandler implements BusHandler {

        @Override
        public void onMessage(SocketClient client, String json) {
            // Nothing is stored or acknowledged when the parse yields null or when the message has
            // no content or no original message.
            ContentMessage message = JSON.parseObject(json, ContentMessage.class);
            ContentMessage.ContentObj obj = message == null ? null : message.getContent();
            Context context = ChatManager.getInstance().getContext();
            if (obj == null || obj.getOriginalMsg() == null || context == null) {
                return;
            }
            // A missing content map becomes empty, so each extra field reads as null instead of
            // throwing.
            Map<String, String> extra = obj.getContent() == null ? new HashMap<String, String>() : obj.getContent();
            ChatRecord record = new ChatRecord();
            record.msgId = extra.get("msgId");
            record.businessKey = extra.get("businessKey");
            record.fromUserName = extra.get("fromUserName");
            record.sendTime = ParseUtils.parseLong(extra.get("sendTime"));
            // The targetId of an incoming message is its sender, so it becomes fromUserId here and
            // the target of the acknowledgement below.
            record.fromUserId = obj.getTargetId();
            record.sceneType = obj.getSceneType();
            record.appCode = ChatManager.getInstance().getAppCode();
            record.msgType = ParseUtils.parseInt(obj.getOriginalMsg().getContentType());
            record.msgContent = obj.getOriginalMsg().getContent();
            // Without msgId or businessKey the message is dropped silently, and the server
            // receives no ack for it.
            if (TextUtils.isEmpty(record.msgId) || TextUtils.isEmpty(record.businessKey)) {
                return;
            }
            // The server's send time adjusts the local clock before the record becomes a ChatMsg.
            ClockUtils.syncServerTime(record.sendTime);
            ChatMsg msg = record.toChatMsg(ChatManager.getInstance().getUserId());
            // 正在看这个会话时直接算已读
            if (TextUtils.equals(ChatManager.getInstance().getChatThread(), msg.businessKey)) {
                msg.readFlag = 1;
            }
            // The order is contact, then message, then ack, so the ack goes out only after the
            // message is saved; the unread refresh runs last so that it counts this message.
            ImStore.saveContact(context, record.fromUserId, record.fromUserName);
            ImStore.saveMessage(context, msg);
            client.send(ack(record, msg.readFlag == 1).toJson());
            ChatSessionManager.getInstance().refreshUnread();
        }

        private static PushMessage ack(ChatRecord record, boolean read) {
            PushMessage.NoticeBody.ContentDetail detail = new PushMessage.NoticeBody.ContentDetail();
            detail.setAppCode(record.appCode);
            detail.setBusinessKey(record.businessKey);
            detail.setMsgId(record.msgId);
            PushMessage.NoticeBody body = new PushMessage.NoticeBody();
            body.setNoticeType(read ? "2" : "1");
            // The acknowledgement reverses the direction: our own user id is the sender, the
            // original sender is the target, and the scene type stays the same.
            body.setFromUserId(ChatManager.getInstance().getUserId());
            body.setTargetId(record.fromUserId);
            body.setSceneType(record.sceneType);
            body.setContent(detail);
            PushMessage push = new PushMessage();
            push.setBusType(BUS_ACK);
            push.setContent(body);
            return push;
        }
    }

    public static class NoticeHandler implements BusHandler {

        @Override
        public void onMessage(SocketClient client, String json) {
            NoticeMessage message = JSON.parseObject(json, NoticeMessage.class);
            if (message != null && message.getContent() != null && message.getContent().getOriginalMsg() != null) {
                // A notice without an original message is dropped; nothing is stored and no ack is
                // sent.
                EventDispatcher.post(message.getContent().getOriginalMsg());
            }
        }
    }
}
