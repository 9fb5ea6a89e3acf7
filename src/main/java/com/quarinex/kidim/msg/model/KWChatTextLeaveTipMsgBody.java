package com.quarinex.kidim.msg.model;

/**
 * The "leave a message" tip shown when no one is on duty.
 */
public class KWChatTextLeaveTipMsgBody extends KWChatEvaluteMsgBody {
}
