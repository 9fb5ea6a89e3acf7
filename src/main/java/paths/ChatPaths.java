/*
 * Lists the chat server endpoints as string constants, one nested interface per first path
 * segment, so a constant's group matches the prefix of its value.
 */
package paths;

/**
 * Paths of the chat server. They are relative: BaseApi puts the KTalk domain
 * (AppConfigs.getKTalkDomain()) in front, so the domain can be moved by the IM configuration.
 */
public interface ChatPaths {

    /**
     * Interface fields are implicitly public static final; as compile-time constants their values
     * are copied into calling classes, so a changed path needs those callers rebuilt.
     */
    interface Chat {
        String HOME_LIST = "chat/homeList.do";
        String TOKEN = "chat/token.do";
        String IN_MSG = "chat/inMsg.do";
        String BATCH_USER_INFO = "chat/batchUserInfo.do";
        String BATCH_USERS_BY_IDS = "chat/batchUsersByIds.do";
        String COM_OUT_MSG = "chat/comOutMsg.do";
        String COM_OUT_MSG_WITH_TYPE = "chat/comOutMsgWithType.do";
        String GOODS_INFO = "chat/goodsInfo.do";
        String ORDER_DETAIL = "chat/orderDetail.do";
        String UNREAD_AMOUNT = "chat/unreadAmount.do";
        String TALK_RECORD_DELETE = "chat/talkRecordDelete.do";
        /**
         * The name's suffix is not part of the path; the value shares its last segment with
         * Agent.CHAT_SUMMARY but lives under chat/, so the two reach different endpoints.
         */
        String CHAT_SUMMARY_NULL = "chat/chatSummary.do";
        String GROUPS_BY_OWNER = "chat/groupsByOwner.do";
        String USER_BY_ID = "chat/userById.do";
        String ORDER_NOTICE = "chat/orderNotice.do";
        /**
         * SNATCH_ORDER and SNATCH_ORDER_MSG are the endpoints named by SnatchOrderRequest and
         * SnatchOrderMsgRequest.
         */
        String SNATCH_ORDER = "chat/snatchOrder.do";
        String SNATCH_ORDER_MSG = "chat/snatchOrderMsg.do";
        String USER_DETAIL = "chat/userDetail.do";
        String JOIN_MSG_FLOW = "chat/joinMsgFlow.do";
        String CONSULTANT_FANS = "chat/consultantFans.do";
        String CHECK_NEW_FANS = "chat/checkNewFans.do";
        String EVALUATE = "chat/evaluate.do";
        String MSG_HINT = "chat/msgHint.do";
        String COUPONS = "chat/coupons.do";
    }

    interface ChatStatus {
        String CHAT_INFO = "chatStatus/chatInfo.do";
        String CUSTOMER_STATE = "chatStatus/customerState.do";
        String CHAT_STATUS = "chatStatus/chatStatus.do";
        String SUBMIT_SCORE = "chatStatus/submitScore.do";
    }

    interface Query {
        String CUSTOMER_SESSION = "query/customerSession.do";
        String MSG_HISTORY = "query/msgHistory.do";
        String UPDATE_MSG_TYPES = "query/updateMsgTypes.do";
        String APP_UNREAD = "query/appUnread.do";
        String APP_CONFIG = "query/appConfig.do";
        String MSG_BY_TYPE = "query/msgByType.do";
        /**
         * The name's suffix is not part of the path, which is query/appEntry.do.
         */
        String APP_ENTRY_DEFAULT = "query/appEntry.do";
        String MSG_HISTORY_WITH_ICON = "query/msgHistoryWithIcon.do";
        String GROUP_CHAT_CIRCLE = "query/groupChatCircle.do";
        String GRAY_TYPE = "query/grayType.do";
        String AI_SLIP_ACTION = "query/aiSlipAction.do";
        String USER_BY_TYPE = "query/userByType.do";
        String USER_SUMMARY = "query/userSummary.do";
        String USER_STATS = "query/userStats.do";
    }

    /**
     * COMPANY_INFO and AGENT_COMPANY_INFO are separate endpoints, as are AGENT_INFO and
     * AGENT_DETAIL.
     */
    interface Agent {
        String AGENT_INFO = "agent/agentInfo.do";
        String AGENT_COMPANY_INFO = "agent/agentCompanyInfo.do";
        String AGENT_CHAT = "agent/agentChat.do";
        String CHAT_RECORD = "agent/chatRecord.do";
        String COMPANY_STATUS = "agent/companyStatus.do";
        String POST_CHAT_INFO = "agent/postChatInfo.do";
        String COMPANY_INFO = "agent/companyInfo.do";
        String CHAT_SUMMARY = "agent/chatSummary.do";
        String MARK_READ = "agent/markRead.do";
        String AGENT_STATE = "agent/agentState.do";
        String CLOSE_CHAT = "agent/closeChat.do";
        String SITE_ONLINE = "agent/siteOnline.do";
        String SITE_OFFLINE = "agent/siteOffline.do";
        String AGENT_DETAIL = "agent/agentDetail.do";
    }
}
