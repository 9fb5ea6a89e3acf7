package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[订单]" when it has none.
 */
public class ChatOrderActionMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[订单]";
    }
}
