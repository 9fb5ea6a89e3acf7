/*
 * Builds chat message envelopes and the typed bodies they carry. Each body builder copies its
 * arguments, or the getters of a model, onto a fresh body object. The envelope builders take an
 * already built body, so a body is made first and then wrapped with sender, target, subtype,
 * timestamp, status, read flag and a message key. newSysBody picks the body class from an event
 * name and a parameter map, and newVideoBody also reads video dimensions. Every method is static,
 * and no state is kept between calls.
 */
package app.chat.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse;
import com.quarinex.kidim.bi.kfc.modle.OrderLocalModel;
import com.quarinex.kidim.bi.kfc.modle.OrderInfoModel;
import com.quarinex.kidim.bi.kfc.modle.OrderLocalInfoModel;
import com.quarinex.kidim.bi.kfc.modle.StoreInfoModel;
import com.quarinex.kidim.msg.model.ChatAudioMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMiddleMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponNewMsgBody;
import com.quarinex.kidim.msg.model.ChatDraftMsgBody;
import com.quarinex.kidim.msg.model.ChatEmjMsgBody;
import com.quarinex.kidim.msg.model.ChatLinkMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatOrderMiddleLocalMsgBody;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatQuickAskMsgBody;
import com.quarinex.kidim.msg.model.ChatRedBagMsgBody;
import com.quarinex.kidim.msg.model.ChatSysActionMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintAttr;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.ChatVideoMsgBody;
import com.quarinex.kidim.msg.model.KWChatEvaluteMsgBody;
import com.quarinex.kidim.msg.model.KWChatTextLeaveTipMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatOrderInfoMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatPureTextMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatStoreInfoMsgBody;

import java.util.List;
import java.util.Map;

import clock.ClockUtils;
import imcore.ChatManager;
import media.MediaUtils;

public class ChatMsgFactory {

    /**
     * Envelope for a locally created message: status 0 and readFlag 1, the opposite of
     * newIncomingMsg's 1 and 0. Arguments map to fields by position, not by name: to goes to
     * userId, msgId goes to targetId and toIdType goes to targetType.
     */
    public static ChatMsg newChatMsg(ChatMsgBody body, String from, String to, String talker, String msgId, int toIdType, int msgSubType, long timestamp) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.sender = from;
        chatMsg.userId = to;
        chatMsg.talker = talker;
        chatMsg.targetId = msgId;
        chatMsg.targetType = toIdType;
        chatMsg.msgSubType = msgSubType;
        chatMsg.timestamp = timestamp;
        chatMsg.status = 0;
        chatMsg.readFlag = 1;
        // The key never comes from an argument; it is whatever ChatUtils.newTempName() returns at
        // call time.
        chatMsg.msgKey = ChatUtils.newTempName();
        chatMsg.body = body;
        return chatMsg;
    }

    /**
     * Stores the text exactly as given, null or empty included, with no trimming or checks; the
     * pure-text and draft builders below do the same.
     */
    public static ChatTextMsgBody newTextBody(String text) {
        ChatTextMsgBody body = new ChatTextMsgBody();
        body.content = text;
        return body;
    }

    public static KWIMChatPureTextMsgBody newPureTextBody(String text) {
        KWIMChatPureTextMsgBody body = new KWIMChatPureTextMsgBody();
        body.content = text;
        return body;
    }

    public static ChatDraftMsgBody newDraftBody(String draft) {
        ChatDraftMsgBody body = new ChatDraftMsgBody();
        body.content = draft;
        return body;
    }

    /**
     * Width and height are copied unchecked, so zero or negative sizes pass through to the body.
     */
    public static ChatPicMsgBody newPicBody(String thumbUrl, String url, int width, int height) {
        ChatPicMsgBody body = new ChatPicMsgBody();
        body.thumbUrl = thumbUrl;
        body.url = url;
        body.width = width;
        body.height = height;
        return body;
    }

    /**
     * The remote URL and the image value are kept as two separate fields, each copied unchanged.
     */
    public static ChatEmjMsgBody newEmojiBody(String remoteUrl, String image, int width, int height) {
        ChatEmjMsgBody emjMsgBody = new ChatEmjMsgBody();
        emjMsgBody.remoteUrl = remoteUrl;
        emjMsgBody.image = image;
        emjMsgBody.width = width;
        emjMsgBody.height = height;
        return emjMsgBody;
    }

    /**
     * len is stored in length and size in size, both as ints, in whatever units the caller uses.
     */
    public static ChatAudioMsgBody newAudioBody(String remoteUrl, String localPath, int len, int size) {
        ChatAudioMsgBody body = new ChatAudioMsgBody();
        body.remoteUrl = remoteUrl;
        body.localPath = localPath;
        body.length = len;
        body.size = size;

        return body;
    }

    /**
     * Only the coupon id is set; every other coupon field keeps its default.
     */
    public static ChatCouponMsgBody newCouponBody(String id) {
        ChatCouponMsgBody body = new ChatCouponMsgBody();
        body.couponId = id;
        return body;
    }

    /**
     * Copies all six strings one-to-one, with no fallback between title and description fields.
     */
    public static ChatLinkMsgBody newLinkBody(String title, String titleUrl, String titleImg, String descMsg, String descMsg2, String descMsgUrl) {
        ChatLinkMsgBody msgBody = new ChatLinkMsgBody();
        msgBody.title = title;
        msgBody.titleUrl = titleUrl;
        msgBody.titleImg = titleImg;
        msgBody.descMsg = descMsg;
        msgBody.descMsg2 = descMsg2;
        msgBody.descMsgUrl = descMsgUrl;
        return msgBody;
    }

    public static ChatCommodityMsgBody newCommodityBody(String title, String titleUrl, String titleImg, String price) {
        ChatCommodityMsgBody body = new ChatCommodityMsgBody();
        body.title = title;
        body.titleUrl = titleUrl;
        body.titleImg = titleImg;
        body.price = price;
        return body;
    }

    /**
     * Same fields as newCommodityBody, but sent is also set explicitly to false on the new body.
     */
    public static ChatCommodityMiddleMsgBody newCommodityMiddleBody(String title, String titleUrl, String titleImg, String price) {
        ChatCommodityMiddleMsgBody body = new ChatCommodityMiddleMsgBody();
        body.title = title;
        body.titleUrl = titleUrl;
        body.titleImg = titleImg;
        body.price = price;
        body.sent = false;
        return body;
    }

    /**
     * Unlike newChatMsg, the key comes from dialogId and readFlag is 0. status is never assigned,
     * so it keeps ChatMsg's default.
     */
    public static ChatMsg newSysChatMsg(ChatMsgBody body, String from, String to, String talker, String msgId, int toIdType, int msgSubType, String dialogId, long timestamp) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.sender = from;
        chatMsg.userId = to;
        chatMsg.talker = talker;
        chatMsg.targetId = msgId;
        chatMsg.targetType = toIdType;
        chatMsg.msgSubType = msgSubType;
        chatMsg.msgKey = dialogId;
        chatMsg.readFlag = 0;
        chatMsg.timestamp = timestamp;
        chatMsg.body = body;
        // Falls back to a temp name only when dialogId is null or empty. For example, "" gets a
        // newTempName() key, while "d1" stays "d1".
        if (TextUtils.isEmpty(chatMsg.msgKey)) {
            chatMsg.msgKey = ChatUtils.newTempName();
        }
        return chatMsg;
    }

    /**
     * Non-"system_msg" events, null included, always give a ChatSysActionMsgBody holding params
     * unchanged, even when params is null. "system_msg" with null or empty params returns null, so
     * callers must handle a null body. Commands OFF_LINE and EVALUATE_ASK give a
     * ChatTextHintEventMsgBody with a fixed hint and link text. Any other command gives a
     * ChatTextHintMsgBody built from the "info" and "attrs" entries.
     */
    public static ChatMsgBody newSysBody(String event, Map<String, String> params) {
        ChatMsgBody body = null;
        if (TextUtils.equals(event, "system_msg")) {
            if (params != null && !params.isEmpty()) {
                if (TextUtils.equals("OFF_LINE", params.get("cmd"))) {
                    ChatTextHintEventMsgBody hintEventMsgBody = new ChatTextHintEventMsgBody();
                    hintEventMsgBody.event = event;
                    // The hint text carries a %s placeholder, and the link text is stored apart
                    // from it.
                    hintEventMsgBody.hintText = "客服MM不在线 %s";
                    hintEventMsgBody.linkText = "点击可留言";
                    hintEventMsgBody.params = params;
                    body = hintEventMsgBody;
                } else if (TextUtils.equals("EVALUATE_ASK", params.get("cmd"))) {
                    ChatTextHintEventMsgBody hintEventMsgBody = new ChatTextHintEventMsgBody();
                    hintEventMsgBody.event = event;
                    hintEventMsgBody.hintText = "感谢你选择示例商城，请对此次服务做出 %s";
                    hintEventMsgBody.linkText = "评价!";
                    hintEventMsgBody.params = params;
                    body = hintEventMsgBody;
                } else {
                    ChatTextHintMsgBody hintMsgBody = new ChatTextHintMsgBody();
                    hintMsgBody.event = event;
                    // A missing "info" entry leaves hintText null.
                    hintMsgBody.hintText = params.get("info");
                    hintMsgBody.params = params;
                    // Parse failures are caught and printed, so the hint body is still returned,
                    // just without attrs. attrs also stays unset when "attrs" is absent or empty.
                    try {
                        String attrJson = params.get("attrs");
                        if (!TextUtils.isEmpty(attrJson)) {
                            // Expects a JSON array whose elements map onto ChatTextHintAttr.
                            List<ChatTextHintAttr> attrs = JSON.parseArray(attrJson, ChatTextHintAttr.class);
                            hintMsgBody.attrs = attrs;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    body = hintMsgBody;
                }
            }
        } else {
            ChatSysActionMsgBody actionMsgBody = new ChatSysActionMsgBody();
            actionMsgBody.event = event;
            actionMsgBody.params = params;
            body = actionMsgBody;
        }
        return body;
    }

    /**
     * Envelope for a received message: status 1 and readFlag 0. Otherwise it fills the same fields
     * as newChatMsg, including a fresh temp key.
     */
    public static ChatMsg newIncomingMsg(ChatMsgBody body, String from, String to, String talker, String msgId, int toIdType, int msgSubType, long timestamp) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.sender = from;
        chatMsg.userId = to;
        chatMsg.talker = talker;
        chatMsg.targetId = msgId;
        chatMsg.targetType = toIdType;
        chatMsg.msgSubType = msgSubType;
        chatMsg.timestamp = timestamp;
        chatMsg.status = 1;
        chatMsg.readFlag = 0;
        chatMsg.msgKey = ChatUtils.newTempName();
        chatMsg.body = body;
        return chatMsg;
    }

    /**
     * Copies the deal code, SKU name, price, URL and logo one-to-one.
     */
    public static ChatCommodityOrderMsgBody newCommodityOrderBody(String dealcode, String skuname, String price, String url, String logo) {
        ChatCommodityOrderMsgBody orderMsgBody = new ChatCommodityOrderMsgBody();
        orderMsgBody.dealcode = dealcode;
        orderMsgBody.skuname = skuname;
        orderMsgBody.price = price;
        orderMsgBody.url = url;
        orderMsgBody.logo = logo;
        return orderMsgBody;
    }

    /**
     * Evaluation and leave-tip bodies below both take just a title and a description.
     */
    public static KWChatEvaluteMsgBody newEvaluateBody(String title, String desc) {
        KWChatEvaluteMsgBody body = new KWChatEvaluteMsgBody();
        body.title = title;
        body.desc = desc;
        return body;
    }

    public static KWChatTextLeaveTipMsgBody newLeaveTipBody(String title, String desc) {
        KWChatTextLeaveTipMsgBody body = new KWChatTextLeaveTipMsgBody();
        body.title = title;
        body.desc = desc;
        return body;
    }

    /**
     * Width and height are read from thumbUrl, not url, through MediaUtils.getVideoSize, and index
     * 0 is used as width and index 1 as height. Any Throwable is swallowed, including a null or
     * too-short array, so both dimensions then keep their defaults.
     */
    public static ChatVideoMsgBody newVideoBody(String thumbUrl, String url, long size) {
        ChatVideoMsgBody videoMsgBody = new ChatVideoMsgBody();
        videoMsgBody.thumbUrl = thumbUrl;
        videoMsgBody.url = url;
        videoMsgBody.size = size;
        try {
            int[] widthHeight = MediaUtils.getVideoSize(thumbUrl);
            videoMsgBody.width = widthHeight[0];
            videoMsgBody.height = widthHeight[1];
        } catch (Throwable e) {
            // 取不到尺寸时保持默认值
        }
        return videoMsgBody;
    }

    /**
     * The red bag body always starts with status 0. The three arguments are copied to giftId,
     * giftName and redPacketCode.
     */
    public static ChatRedBagMsgBody newRedBagBody(int gift_id, String gift_name, String red_paket_code) {

        ChatRedBagMsgBody body = new ChatRedBagMsgBody();
        body.status = 0;
        body.giftId = gift_id;
        body.giftName = gift_name;
        body.redPacketCode = red_paket_code;
        return body;
    }

    /**
     * App code and user id come from the ChatManager singleton, so it must already be set up. to
     * is stored as sceneType and talker as targetId, and sender is never set. Subtype 520, status
     * 188 and readFlag 1 are fixed here, and the timestamp is read from ClockUtils at call time.
     */
    public static ChatMsg newRedBagMsg(ChatRedBagMsgBody body, String to, String talker, String dialog) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.appCode = ChatManager.getInstance().getAppCode();
        chatMsg.userId = ChatManager.getInstance().getUserId();
        chatMsg.targetId = talker;
        chatMsg.sceneType = to;

        // Only the exact string "15" gives targetType 2. For example, "3", "" and null all give 1.
        if (TextUtils.equals(to, "15")) {
            chatMsg.targetType = 2;
        } else {
            chatMsg.targetType = 1;
        }

        chatMsg.msgSubType = 520;
        chatMsg.timestamp = ClockUtils.getCurrentTimeMillis();
        chatMsg.status = 188;
        chatMsg.readFlag = 1;
        // When dialog is null or empty, the key is built from body.giftName via withTmpSuffix, so
        // body must not be null in that case.
        if (TextUtils.isEmpty(dialog)) {
            chatMsg.msgKey = ChatUtils.withTmpSuffix(body.giftName);
        } else {
            chatMsg.msgKey = dialog;
        }

        chatMsg.body = body;
        return chatMsg;
    }

    public static ChatQuickAskMsgBody newQuickAskBody(String question) {
        ChatQuickAskMsgBody body = new ChatQuickAskMsgBody();
        body.content = question;
        return body;
    }

    /**
     * Copies every order field straight from the model's getters; afterSalesCode is the only value
     * taken from the arguments, and orderInfoModel must not be null.
     */
    public static KWIMChatOrderInfoMsgBody newOrderInfoBody(OrderInfoModel orderInfoModel, String afterSalesCode) {
        KWIMChatOrderInfoMsgBody body = new KWIMChatOrderInfoMsgBody();
        body.bdealcode = orderInfoModel.getBdealcode();
        body.logo = orderInfoModel.getLogo();
        body.title = orderInfoModel.getTitle();
        body.gentime = orderInfoModel.getGentime();
        body.payment = orderInfoModel.getPayment();
        body.state = orderInfoModel.getState();
        body.stateString = orderInfoModel.getStateString();
        body.dealtypeString = orderInfoModel.getDealtypeString();
        body.dealcode = orderInfoModel.getDealcode();
        body.dealtype = orderInfoModel.getDealtype();
        body.skuid = orderInfoModel.getSkuid();
        body.number = orderInfoModel.getNumber();
        body.price = orderInfoModel.getPrice();
        body.afterSalesCode = afterSalesCode;
        return body;
    }

    /**
     * The two deal codes fall back to each other, and item fields come from the first trade-list
     * entry only. A null or empty list leaves logo, title, skuid, number and price at their
     * defaults, while the order-level fields are always copied.
     */
    public static ChatOrderMiddleLocalMsgBody newOrderMiddleBody(OrderLocalModel orderLocalModel, String afterSalesCode) {
        ChatOrderMiddleLocalMsgBody body = new ChatOrderMiddleLocalMsgBody();
        String bCode = orderLocalModel.getBdealcode();
        String code = orderLocalModel.getDealcode();
        // For example, bCode "" with code "A1" gives "A1" for both fields, and bCode "B2" with a
        // null code gives "B2" for both. When both codes are present, each keeps its own value.
        body.bdealcode = TextUtils.isEmpty(bCode) ? code : bCode;
        body.dealcode = !TextUtils.isEmpty(code) ? code : bCode;

        List<OrderLocalInfoModel> orderLocalInfoModels = orderLocalModel.getTradelist();
        if (orderLocalInfoModels != null && orderLocalInfoModels.size() > 0) {
            // Any entries after the first are ignored.
            OrderLocalInfoModel orderLocalInfoModel = orderLocalInfoModels.get(0);
            body.logo = orderLocalInfoModel.getLogo();
            body.title = orderLocalInfoModel.getTitle();
            body.skuid = orderLocalInfoModel.getSkuid();
            body.number =orderLocalInfoModel.getNumber();
            body.price = orderLocalInfoModel.getPrice();
        }
        body.gentime = orderLocalModel.getGentime();
        body.payment = orderLocalModel.getPayment();
        body.state = orderLocalModel.getState();
        body.stateString = orderLocalModel.getStateString();
        body.dealtypeString = orderLocalModel.getDealtypeString();
        body.dealtype = orderLocalModel.getDealtype();
        body.afterSalesCode = afterSalesCode;
        return body;
    }

    /**
     * Maps the model's underscore-named getters onto camelCase body fields; model must not be
     * null.
     */
    public static KWIMChatStoreInfoMsgBody newStoreInfoBody(StoreInfoModel model) {
        KWIMChatStoreInfoMsgBody body = new KWIMChatStoreInfoMsgBody();
        body.city = model.getCity();
        body.photo = model.getPhoto();
        body.storeCode = model.getStore_code();
        body.storeDesc = model.getStore_desc();
        body.addressStreet = model.getAddress_street();
        return body;
    }

    /**
     * Copies sixteen coupon fields one-to-one from the CouponInfo getters, with no conversion or
     * defaults.
     */
    public static ChatCouponNewMsgBody newCouponNewBody(KWIMCouponResponse.CouponInfo model) {
        ChatCouponNewMsgBody body = new ChatCouponNewMsgBody();
        body.amount = model.getAmount();
        body.couponBid = model.getCouponBid();
        body.useCondition = model.getUseCondition();
        body.couponName = model.getCouponName();
        body.couponType = model.getCouponType();
        body.descr = model.getDescr();
        body.giveState = model.getGiveState();
        body.useState = model.getUseState();
        body.useScene = model.getUseScene();
        body.startTime = model.getStartTime();
        body.failureTime = model.getFailureTime();
        body.jumpUrl = model.getJumpUrl();
        body.isCash = model.getIsCash();
        body.source = model.getSource();
        body.sourceName = model.getSourceName();
        body.packageTotal = model.getPackageTotal();
        return body;
    }

}
