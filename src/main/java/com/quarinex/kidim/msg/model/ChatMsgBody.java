package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.chat.msgbody.ChatMsgBodyFactory;

/**
 * Body of a chat message. On the wire and in the store a body is the JSON of its public fields,
 * and the message's type number (ChatEventConstants) says which body class reads it back.
 */
public abstract class ChatMsgBody {

    /**
     * The text of the message; rich bodies may carry a line of text here too.
     */
    public String content;

    /**
     * One line for the chat list and the session list.
     */
    public String digest() {
        return TextUtils.isEmpty(content) ? label() : content;
    }

    protected String label() {
        return "[消息]";
    }

    public String toContent() {
        return JSON.toJSONString(this);
    }

    /**
     * The body of type type read from its JSON; a type no class is registered for gives a
     * ChatNotSupportMsgBody, and unreadable JSON leaves the fields empty.
     */
    public static ChatMsgBody fromContent(int type, String json) {
        ChatMsgBody body = ChatMsgBodyFactory.getInstance().createBody(type);
        if (TextUtils.isEmpty(json) || body instanceof ChatNotSupportMsgBody) {
            return body;
        }
        try {
            ChatMsgBody parsed = JSON.parseObject(json, body.getClass());
            return parsed == null ? body : parsed;
        } catch (Exception e) {
            // 非JSON内容按纯文本显示
            body.content = json;
            return body;
        }
    }
}
