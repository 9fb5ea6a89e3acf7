package com.quarinex.kidim.msg.model;

/**
 * Local only: the unsent text of a session.
 */
public class ChatDraftMsgBody extends ChatTextMsgBody {

    @Override
    public String digest() {
        return "[草稿]" + (content == null ? "" : content);
    }
}
