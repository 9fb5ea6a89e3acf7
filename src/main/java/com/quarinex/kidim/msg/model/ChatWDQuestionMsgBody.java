package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[问题]" when it has none.
 */
public class ChatWDQuestionMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[问题]";
    }
}
