package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[通知]" when it has none.
 */
public class KWChatNoticeMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[通知]";
    }
}
