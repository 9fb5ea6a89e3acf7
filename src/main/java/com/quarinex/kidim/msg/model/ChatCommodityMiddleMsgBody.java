package com.quarinex.kidim.msg.model;

/**
 * The product the chat was opened from, shown in the middle until the user sends it.
 */
public class ChatCommodityMiddleMsgBody extends ChatCommodityMsgBody {

    public boolean sent;
}
