/*
 * Immutable push payload that travels as a Serializable intent extra. All five fields are set once
 * in the constructor and only read afterwards. Every field type must stay serializable for the
 * extra to carry it.
 */
package com.quarinex.kidpush.model;

import java.io.Serializable;

/**
 * One push message: its id, type, notification title and text, and the url a tap opens.
 */
public class PushMessage implements Serializable {

    private final String msgId;
    /**
     * Handed to the app's push handler, which chooses how to treat the message from it.
     */
    private final int type;
    private final String title;
    private final String content;
    private final String jumpUrl;

    public PushMessage(String msgId, int type, String title, String content, String jumpUrl) {
        this.msgId = msgId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.jumpUrl = jumpUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
