package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[门店列表]" when it has none.
 */
public class KWIMChatPullStoreListMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[门店列表]";
    }
}
