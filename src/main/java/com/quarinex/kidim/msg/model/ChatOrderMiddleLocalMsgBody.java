package com.quarinex.kidim.msg.model;

/**
 * Local only: the order the chat was opened from, shown until the user sends it.
 */
public class ChatOrderMiddleLocalMsgBody extends KWIMChatOrderInfoMsgBody {
}
