package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[链接]" when it has none.
 */
public class ChatTextLinkButtonMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[链接]";
    }
}
