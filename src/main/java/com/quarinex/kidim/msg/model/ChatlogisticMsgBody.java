package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[物流]" when it has none.
 */
public class ChatlogisticMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[物流]";
    }
}
