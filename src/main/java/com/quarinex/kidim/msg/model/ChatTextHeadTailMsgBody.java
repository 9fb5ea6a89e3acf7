package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[消息]" when it has none.
 */
public class ChatTextHeadTailMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[消息]";
    }
}
