package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[商品]" when it has none.
 */
public class ChatBatchCommodityMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[商品]";
    }
}
