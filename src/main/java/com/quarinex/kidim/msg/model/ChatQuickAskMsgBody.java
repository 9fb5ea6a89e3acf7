package com.quarinex.kidim.msg.model;

/**
 * A question picked from the quick-ask list; content is the question.
 */
public class ChatQuickAskMsgBody extends ChatTextMsgBody {
}
