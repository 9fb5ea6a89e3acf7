package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[系统消息]" when it has none.
 */
public class KWChatSysTextMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[系统消息]";
    }
}
