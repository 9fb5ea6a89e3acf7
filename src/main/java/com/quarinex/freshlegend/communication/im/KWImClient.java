package com.quarinex.freshlegend.communication.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.kwim.ImClient;
import com.quarinex.component.function.kwim.ImShareMessage;
import com.quarinex.kidim.msg.model.ChatLinkMsgBody;
import com.quarinex.kidim.ui.MsgBoxActivity;
import com.quarinex.kidim.msg.ChatSender;

import app.chat.util.ChatMsgFactory;

/**
 * Share to chat (share channel "12"): the shared page goes as a link message. The share's IM info
 * (JSON {businessKey, targetId, sceneType}) names the conversation; without one the message box
 * opens to pick it.
 */
public class KWImClient implements ImClient {

    @Override
    public void sendShare(Context context, ImShareMessage message) {
        if (context == null || message == null) {
            return;
        }
        JSONObject share = new JSONObject();
        share.put("title", message.getTitle());
        share.put("content", message.getContent());
        share.put("icon", message.getIcon());
        share.put("link", message.getLink());
        JSONObject info = null;
        try {
            info = TextUtils.isEmpty(message.getImInfo()) ? null : JSON.parseObject(message.getImInfo());
        } catch (Exception e) {
            // 无效的IM信息按未指定会话处理
        }
        if (info != null && !TextUtils.isEmpty(info.getString("businessKey"))) {
            sendShareTo(context, share.toJSONString(), info.getString("businessKey"), info.getString("targetId"),
                    info.getString("sceneType"));
        } else {
            MsgBoxActivity.launchForShare(context, share.toJSONString());
        }
    }

    /**
     * Sends the share (JSON {title, content, icon, link}) into the conversation thread.
     */
    public static void sendShareTo(Context context, String shareJson, String thread, String targetId, String sceneType) {
        JSONObject share = JSON.parseObject(shareJson);
        ChatLinkMsgBody body = ChatMsgFactory.newLinkBody(share.getString("title"), share.getString("link"),
                share.getString("icon"), share.getString("content"), null, share.getString("link"));
        ChatSender.send(context, body, thread, targetId, TextUtils.isEmpty(sceneType) ? "10" : sceneType);
    }
}
