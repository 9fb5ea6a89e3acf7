/*
 * Routes IM destination keys to chat screens or web pages and tells the router whether it handled
 * the request. A context that is not an Activity completes the request with nothing opened. The
 * message-box keys rewrite the path to the new message box, open it, and return after interrupt
 * only. The consultant page and consultant chat keys call interrupt, open their target, then fall
 * through to complete. Unmatched keys just complete. getConsultantUserId reads the consultant from
 * ChatManager's chat params for both consultant keys.
 */
package com.quarinex.kidim.cmd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.kidim.model.ConsultantInfo;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.ui.SingleChatActivity;

import app.core.Internal;

import app.helper.UserCardHelper;

import callback.RouteCallback;
import imcore.ChatManager;
import handler.RouteHandler;
import router.request.RouteRequest;
import session.ChatSessionManager;

public class ChatRouteHandler implements RouteHandler {
    @Override
    public void handle(Context context, final RouteRequest request, final RouteCallback callback) {
        // openUserCardUrl needs an Activity, so any other context leaves the request to the next
        // handler.
        if (context == null || !(context instanceof Activity)) {
            callback.complete(request);
            return;
        }
        String destinationKey = request.getDestinationKey();
        String path = request.getPath();
        // Runs only when a non-empty path exists to rewrite and Internal has an instance.
        if (Internal.getInstance() != null && (TextUtils.equals("immsgbox", destinationKey) || TextUtils.equals("imconversationlist", destinationKey)) && !TextUtils.isEmpty(path)) {
            callback.interrupt(null);
            // Both old commands map to one page, e.g. "...?cmd=imconversationlist&a=1" becomes
            // "...?cmd=newimmsgbox&a=1".
            String hrefUrl = path.replace("cmd=immsgbox", "cmd=newimmsgbox")
                    .replace("cmd=imconversationlist", "cmd=newimmsgbox");
            UserCardHelper.openUserCardUrl((Activity) context, hrefUrl);
            // Returns before complete, so this branch reports only the interrupt.
            return;
        } else if (TextUtils.equals("immychildconsultant", destinationKey)) {
            // 跳consultant-manager
            callback.interrupt(null);
            String consultantManagerId = getConsultantUserId();
            Bundle extras = request.getExtras();
            String leaveUid = null;
            if (extras != null) {
                leaveUid = extras.getString("leaveuid");
            }
            // Default page, kept when neither the consultant card nor the store workers page
            // applies.
            String hrefUrl = "https://community.example/personify/yegwIndex.html";
            // The consultant card is used only for a non-empty id other than "0" that differs from
            // the leaveuid extra. With consultant "123" and leaveuid "123", it falls to the store
            // page.
            if (!TextUtils.isEmpty(consultantManagerId) && !TextUtils.equals(consultantManagerId, "0") && !TextUtils.equals(consultantManagerId, leaveUid)) {
                hrefUrl = String.format("https://community.example/bbs/user/%s?cmd=usercard&userid=%s", consultantManagerId, consultantManagerId);
            } else {
                // 优先去门店导购
                Bundle storeExtras = request.getExtras();
                if (storeExtras != null) {
                    String storeCode = storeExtras.getString("storecode");
                    // The literal text "null" is treated like a missing store code.
                    if (!TextUtils.isEmpty(storeCode) && !TextUtils.equals(storeCode, "null")) {
                        hrefUrl = String.format("https://store.example/v/store/workers?store_code=%s", storeCode);
                    }
                }
            }
            UserCardHelper.openUserCardUrl((Activity) context, hrefUrl);
        } else if (TextUtils.equals("mychildconsultantchat", destinationKey)) {
            // 跳导购/顾问 聊天
            callback.interrupt(null);
            // An empty chat user id opens the "login" route instead of any chat.
            if (TextUtils.isEmpty(ChatManager.getInstance().getChatParams().getUserId())) {
                Internal.getInstance().getRouter().open(context, "login", null);
            } else {
                String consultantManagerId = getConsultantUserId();
                // Fallback order: configured consultant, then the latest chat session, then the
                // default web page.
                if (!TextUtils.isEmpty(consultantManagerId) && !TextUtils.equals(consultantManagerId, "0")) {
                    // No thread is passed, so the chat is found by the consultant's user id.
                    SingleChatActivity.launch(context, null, consultantManagerId, "11");
                } else {
                    ChatSessionMsg latestChatSessionMsg = ChatSessionManager.getInstance().getLatestChatSessionMsg();
                    if (latestChatSessionMsg != null) {
                        // Reopens the newest session with its own thread, user id and scene type.
                        SingleChatActivity.launch(context, latestChatSessionMsg.thread, latestChatSessionMsg.userId, latestChatSessionMsg.sceneType);
                    } else {
                        UserCardHelper.openUserCardUrl((Activity) context, "https://community.example/personify/yegwIndex.html");
                    }
                }
            }
        }
        // Reached by both consultant branches and by keys no branch matches.
        callback.complete(request);
    }

    /**
     * Returns null when either the chat params or their consultant info are absent. A stored "0"
     * or empty id is passed through for the callers to reject.
     */
    private String getConsultantUserId() {
        ConsultantInfo consultantInfo;
        if (ChatManager.getInstance().getChatParams() == null) {
            return null;
        }
        consultantInfo = ChatManager.getInstance().getChatParams().getConsultantInfo();
        if (consultantInfo == null) {
            return null;
        }
        return consultantInfo.userId;
    }
}
