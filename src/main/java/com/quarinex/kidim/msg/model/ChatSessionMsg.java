package com.quarinex.kidim.msg.model;

/**
 * One conversation of the session list (HOME_LIST rows and table_chat_session): thread is its
 * business key, userId the other side.
 */
public class ChatSessionMsg {

    public String thread;
    public String userId;
    public String userName;
    public String sceneType;
    /**
     * Digest of the last message.
     */
    public String body;
    public long date;
    public int unreadCount;
}
