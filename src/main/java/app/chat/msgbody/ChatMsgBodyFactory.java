/*
 * A single shared registry binds each chat message type code from ChatEventConstants to the body
 * class that holds it. Incoming types become empty bodies through createBody, and bodies map back
 * to codes through typeOf. The table is filled once, while the lazily created instance is
 * constructed, and this class does not change it afterwards. Because each code and each class
 * appears only once, the two directions agree: for a registered class whose constructor succeeds,
 * createBody(typeOf(body)) gives a fresh body of the same class.
 */
package app.chat.msgbody;

import app.chat.constants.ChatEventConstants;

import com.quarinex.kidim.bi.ai.msgbody.KWAIChatAudioMsgBody;
import com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody;
import com.quarinex.kidim.msg.model.ChatAudioMsgBody;
import com.quarinex.kidim.msg.model.ChatBatchCommodityMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMiddleMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponActionMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponNewMsgBody;
import com.quarinex.kidim.msg.model.ChatDraftMsgBody;
import com.quarinex.kidim.msg.model.ChatEmjMsgBody;
import com.quarinex.kidim.msg.model.ChatKTalkHintMsgBody;
import com.quarinex.kidim.msg.model.ChatLinkMsgBody;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatOrderActionMsgBody;
import com.quarinex.kidim.msg.model.ChatOrderMiddleLocalMsgBody;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatQuickAskMsgBody;
import com.quarinex.kidim.msg.model.ChatRedBagMsgBody;
import com.quarinex.kidim.msg.model.ChatRobotMsgBody;
import com.quarinex.kidim.msg.model.ChatRobotMsgBodyWithList;
import com.quarinex.kidim.msg.model.ChatRobotMsgBodyWithNormal;
import com.quarinex.kidim.msg.model.ChatTextAskButtonMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHeadTailMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.kidim.msg.model.ChatTextLinkButtonMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.ChatVideoMsgBody;
import com.quarinex.kidim.msg.model.ChatWDQuestionMsgBody;
import com.quarinex.kidim.msg.model.ChatlogisticMsgBody;
import com.quarinex.kidim.msg.model.KWChatEvaluteMsgBody;
import com.quarinex.kidim.msg.model.KWChatNoticeMsgBody;
import com.quarinex.kidim.msg.model.KWChatSysTextMsgBody;
import com.quarinex.kidim.msg.model.KWChatTextLeaveTipMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatOrderInfoMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatPullStoreListMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatPureTextMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatStoreInfoMsgBody;
import com.quarinex.kidim.msg.model.KWIMCommunityNoticeMsgBody;

public class ChatMsgBodyFactory extends BaseMsgBodyFactory {

    /**
     * The constructor is private so the only instance is the one made in InstanceHolder, which
     * also means registerTypes runs once.
     */
    private ChatMsgBodyFactory() {
    }

    /**
     * The holder class is initialized on the first getInstance call. The table is therefore built
     * lazily, and the JVM's class-initialization locking makes that build happen once even with
     * concurrent callers.
     */
    private static class InstanceHolder {
        private static final ChatMsgBodyFactory INSTANCE = new ChatMsgBodyFactory();
    }

    public static ChatMsgBodyFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This method registers forty code-to-class pairs, and each code and each class appears once.
     * A repeated code would replace the earlier class in the SparseArray without warning. A
     * repeated class would make typeOf return only the smaller of its codes, since indexOfValue
     * scans keys in ascending order.
     */
    @Override
    protected void registerTypes() {
        register(ChatEventConstants.TEXT_TYPE, ChatTextMsgBody.class);
        register(ChatEventConstants.PIC_TYPE, ChatPicMsgBody.class);
        register(ChatEventConstants.COUPON_TYPE, ChatCouponMsgBody.class);
        register(ChatEventConstants.DRAFT_TYPE, ChatDraftMsgBody.class);
        register(ChatEventConstants.LINK_TYPE, ChatLinkMsgBody.class);
        register(ChatEventConstants.TEXT_HINT_TYPE, ChatTextHintMsgBody.class);
        register(ChatEventConstants.TEXT_HINT_EVENT_TYPE, ChatTextHintEventMsgBody.class);
        register(ChatEventConstants.COMMODITY_TYPE, ChatCommodityMsgBody.class);
        register(ChatEventConstants.BATCH_COMMODITY_TYPE, ChatBatchCommodityMsgBody.class);
        register(ChatEventConstants.WD_QUESTION_TYPE, ChatWDQuestionMsgBody.class);
        register(ChatEventConstants.COMMODITY_MIDDLE_TYPE, ChatCommodityMiddleMsgBody.class);
        register(ChatEventConstants.KTALK_HINT_TYPE, ChatKTalkHintMsgBody.class);
        register(ChatEventConstants.ROBOT_TYPE, ChatRobotMsgBody.class);
        register(ChatEventConstants.ROBOT_WITH_LIST_TYPE, ChatRobotMsgBodyWithList.class);
        register(ChatEventConstants.ROBOT_WITH_NORMAL_TYPE, ChatRobotMsgBodyWithNormal.class);
        register(ChatEventConstants.COMMODITY_ORDER_TYPE, ChatCommodityOrderMsgBody.class);
        register(ChatEventConstants.EMOJI_TYPE, ChatEmjMsgBody.class);
        register(ChatEventConstants.AUDIO_TYPE, ChatAudioMsgBody.class);
        register(ChatEventConstants.SYS_TEXT_TYPE, KWChatSysTextMsgBody.class);
        register(ChatEventConstants.EVALUATE_TYPE, KWChatEvaluteMsgBody.class);
        register(ChatEventConstants.COMMUNITY_NOTICE_TYPE, KWIMCommunityNoticeMsgBody.class);
        register(ChatEventConstants.TEXT_LEAVE_TIP_TYPE, KWChatTextLeaveTipMsgBody.class);
        register(ChatEventConstants.VIDEO_TYPE, ChatVideoMsgBody.class);
        register(ChatEventConstants.AI_ROBOT_TYPE, KWIMAIRobotMsgBody.class);
        register(ChatEventConstants.AI_CHAT_AUDIO_TYPE, KWAIChatAudioMsgBody.class);
        register(ChatEventConstants.NOTICE_TYPE, KWChatNoticeMsgBody.class);
        register(ChatEventConstants.RED_BAG_TYPE, ChatRedBagMsgBody.class);
        register(ChatEventConstants.PURE_TEXT_TYPE, KWIMChatPureTextMsgBody.class);
        register(ChatEventConstants.QUICK_ASK_TYPE, ChatQuickAskMsgBody.class);
        register(ChatEventConstants.ORDER_ACTION_TYPE, ChatOrderActionMsgBody.class);
        register(ChatEventConstants.TEXT_LINK_BUTTON_TYPE, ChatTextLinkButtonMsgBody.class);
        register(ChatEventConstants.TEXT_HEAD_TAIL_TYPE, ChatTextHeadTailMsgBody.class);
        register(ChatEventConstants.ORDER_INFO_TYPE, KWIMChatOrderInfoMsgBody.class);
        register(ChatEventConstants.LOGISTIC_TYPE, ChatlogisticMsgBody.class);
        register(ChatEventConstants.ORDER_MIDDLE_LOCAL_TYPE, ChatOrderMiddleLocalMsgBody.class);
        register(ChatEventConstants.TEXT_ASK_BUTTON_TYPE, ChatTextAskButtonMsgBody.class);
        register(ChatEventConstants.PULL_STORE_LIST_TYPE, KWIMChatPullStoreListMsgBody.class);
        register(ChatEventConstants.STORE_INFO_TYPE, KWIMChatStoreInfoMsgBody.class);
        register(ChatEventConstants.COUPON_ACTION_TYPE, ChatCouponActionMsgBody.class);
        register(ChatEventConstants.COUPON_NEW_TYPE, ChatCouponNewMsgBody.class);
    }

    @Override
    public int typeOf(ChatMsgBody msgBody) {
        if (msgBody != null) {
            // indexOfValue is a linear scan that compares by reference, which for Class objects
            // means an exact class match. A subclass of a registered body is therefore not found
            // and falls through to the reserved code. For example, a ChatPicMsgBody instance
            // yields 200.
            int idx = bodyClasses.indexOfValue(msgBody.getClass());
            if (idx >= 0) {
                return bodyClasses.keyAt(idx);
            }
        }
        // A null body and an unregistered class both land here. Passing this value back to
        // createBody gives a not-supported body tagged "2147483647".
        return ChatEventConstants.MSG_TYPE_RESERVED;
    }

}
