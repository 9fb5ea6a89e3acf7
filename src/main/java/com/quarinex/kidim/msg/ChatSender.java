/*
 * Writes the outgoing message to the store with status 0 before it makes the network call, so the
 * message shows at once. When the server replies, the callback rewrites the same row, found by its
 * temporary key.
 */
package com.quarinex.kidim.msg;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.kidim.db.ImStore;
import com.quarinex.kidim.model.ChatRecord;
import com.quarinex.kidim.model.ChatSendMsgResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import app.chat.msgbody.ChatMsgBodyFactory;
import app.chat.util.ChatMsgFactory;
import chat.api.ChatApi;
import clock.ClockUtils;
import imcore.ChatManager;

/**
 * Sends the user's messages.
 */
public class ChatSender {

    /**
     * Stores body as a message of the user in the conversation (state sending) and sends it with
     * IN_MSG; the reply gives it the server's id and time, a failure marks it failed.
     */
    public static void send(Context context, ChatMsgBody body, String thread, String targetId, String sceneType) {
        final Context appContext = context.getApplicationContext();
        final String uid = ChatManager.getInstance().getUserId();
        final String appCode = ChatManager.getInstance().getAppCode();
        final int type = ChatMsgBodyFactory.getInstance().typeOf(body);
        // The local time is used as the first timestamp. It is only replaced if the server returns
        // a positive send time.
        final ChatMsg msg = ChatMsgFactory.newChatMsg(body, uid, targetId, targetId, targetId, 1, type,
                ClockUtils.getCurrentTimeMillis());
        msg.businessKey = thread;
        msg.sceneType = sceneType;
        msg.appCode = appCode;
        msg.fromUserId = uid;
        msg.fromUserName = ChatManager.getInstance().getChatParams().getUserName();
        msg.msgType = type;
        // Saved before sending. At this point msg.msgKey is still the temporary key that the
        // factory produced.
        ImStore.saveMessage(appContext, msg);
        // Kept because onSuccess overwrites msg.msgKey with the server id. The stored row has to
        // be found again under the old key.
        final String tempKey = msg.msgKey;
        new ChatApi().sendMessage(msg, appCode, new RequestCallback<ChatSendMsgResponse>() {
            @Override
            public void onSuccess(ChatSendMsgResponse response) {
                // A null reply, success false, missing content or a null result all leave record
                // null, and the message is then handled as failed.
                ChatRecord record = response == null || !response.getSuccess() || response.getContent() == null
                        ? null : response.getContent().getResult();
                // A record with no msgId also counts as a failure, because the row could not be
                // given a server key.
                if (record == null || TextUtils.isEmpty(record.msgId)) {
                    // The reply's message, or null when there was no reply, goes into the
                    // exception that reaches onFail.
                    onFail(new KidException(response == null ? null : response.getMsg()));
                    return;
                }
                ClockUtils.syncServerTime(record.sendTime);
                msg.msgKey = record.msgId;
                // A sendTime of 0 or less keeps the local creation time. For example, sendTime 0
                // leaves the timestamp from newChatMsg.
                msg.timestamp = record.sendTime > 0 ? record.sendTime : msg.timestamp;
                msg.status = 1;
                // Updates the row stored under tempKey. After this call the row carries the server
                // id as its key.
                ImStore.updateMessage(appContext, tempKey, msg);
            }

            @Override
            public void onFail(KidException e) {
                // The message is marked failed and the row is rewritten under the temporary key,
                // because no server id was received.
                msg.status = 2;
                ImStore.updateMessage(appContext, tempKey, msg);
            }
        });
    }

}
