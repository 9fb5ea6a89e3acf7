package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[社区通知]" when it has none.
 */
public class KWIMCommunityNoticeMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[社区通知]";
    }
}
