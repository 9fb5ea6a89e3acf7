package com.quarinex.kidim.msg.model;

/**
 * Text shown as is, without link or emoji parsing.
 */
public class KWIMChatPureTextMsgBody extends ChatTextMsgBody {
}
