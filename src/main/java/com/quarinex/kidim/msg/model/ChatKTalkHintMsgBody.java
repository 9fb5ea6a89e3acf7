package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[提示]" when it has none.
 */
public class ChatKTalkHintMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[提示]";
    }
}
