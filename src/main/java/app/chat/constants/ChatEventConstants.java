/*
 * Integer codes for each kind of chat message body, plus string state and event names.
 * ChatMsgBodyFactory registers most of the integer codes against body classes, one class per code,
 * and answers MSG_TYPE_RESERVED for a body it cannot map back. For that reason two body types must
 * never share a code.
 */
package app.chat.constants;

/**
 * 消息类型与状态常量。
 */
public interface ChatEventConstants {
    /**
     * No body class is registered for this value. typeOf returns it for a null or unknown body,
     * and createBody with it falls back to a not-supported body.
     */
    int MSG_TYPE_RESERVED = Integer.MAX_VALUE;
    int ORDER_ACTION_TYPE = 605;
    int LOGISTIC_TYPE = 607;
    int ORDER_MIDDLE_LOCAL_TYPE = Integer.MAX_VALUE - 9;
    int TEXT_LINK_BUTTON_TYPE = 608;
    int TEXT_HEAD_TAIL_TYPE = 609;
    int ORDER_INFO_TYPE = 606;

    int TEXT_ASK_BUTTON_TYPE = 610;
    int PULL_STORE_LIST_TYPE = 611;
    int STORE_INFO_TYPE = 613;
    int COUPON_ACTION_TYPE = 614;
    int COUPON_NEW_TYPE = 615;
    /**
     * The codes counting down from Integer.MAX_VALUE (minus 1 to minus 9, with the reserved value
     * at minus 0) sit far from the small numeric codes. The next unused value in this run is
     * Integer.MAX_VALUE - 10.
     */
    int DRAFT_TYPE = Integer.MAX_VALUE - 1;
    int TEXT_HINT_TYPE = Integer.MAX_VALUE - 2;
    int TEXT_HINT_EVENT_TYPE = Integer.MAX_VALUE - 3;
    int COMMODITY_MIDDLE_TYPE = Integer.MAX_VALUE - 4;
    int WD_QUESTION_TYPE = Integer.MAX_VALUE - 5;
    int TEXT_LEAVE_TIP_TYPE = Integer.MAX_VALUE - 6;
    int AI_CHAT_AUDIO_TYPE = Integer.MAX_VALUE - 7;
    int PURE_TEXT_TYPE = Integer.MAX_VALUE - 8;

    int TEXT_TYPE = 100;

    int SYS_TEXT_TYPE = 700;

    String ROBOT_SERVICE = "ROBOT_SERVICE";
    String IN_SERVICE = "IN_SERVICE";
    String SWITCH_SERVICE = "SWITCH_SERVICE";
    String USER_STATE = "user_state";
    String LOCAL_MSG_MANUAL_SERVICE = "local_msg_manual_service";

    int PIC_TYPE = 200;
    int KTALK_HINT_TYPE = 300;


    int ROBOT_TYPE = 400;
    int ROBOT_WITH_LIST_TYPE = 4001;
    int ROBOT_WITH_NORMAL_TYPE = 4002;
    int NOTICE_TYPE = 402;
    int AI_ROBOT_TYPE = 401;
    int AUDIO_TYPE = 501;
    int VIDEO_TYPE = 509;
    int LINK_TYPE = 600;
    int RED_BAG_TYPE = 520;

    int EMOJI_TYPE = 503;
    int COUPON_TYPE = 504;
    int COMMODITY_TYPE = 505;
    int COMMODITY_ORDER_TYPE = 507;
    int BATCH_COMMODITY_TYPE = 515;
    /**
     * No body class is registered for 506, so createBody(506) yields a not-supported body whose
     * from-type is "506".
     */
    int MSG_TYPE_506 = 506;
    int EVALUATE_TYPE = 508;
    int QUICK_ASK_TYPE = 510;

    int COMMUNITY_NOTICE_TYPE = 701;

    String SYSTEM_MSG  = "system_msg";
    String OFF_LINE = "OFF_LINE";
    String WILL_SERVICE = "WILL_SERVICE";
    String IN_QUEUE = "IN_QUEUE";
    String EVALUATE_ASK = "EVALUATE_ASK";
    String EVALUATE_RESPONSE = "EVALUATE_RESPONSE";
    String UPDATE_VERSION = "UPDATE_VERSION";
    String CUSTOMER_IN_QUEUE_EXPERT = "CUSTOMER_IN_QUEUE_EXPERT";
    String START_COUNTDOWN_EXPERT = "START_COUNTDOWN_EXPERT";
    String END_EXPERT_EXPERT = "END_EXPERT_EXPERT";
    String WELCOME_CUSTOMER_EXPERT = "WELCOME_CUSTOMER_EXPERT";
}
