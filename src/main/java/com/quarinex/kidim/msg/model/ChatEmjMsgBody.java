/*
 * Image-backed body that holds the URL and size. Its digest shows content, or [表情].
 */
package com.quarinex.kidim.msg.model;

public class ChatEmjMsgBody extends ChatMsgBody {

    public String remoteUrl;
    public String image;
    public int width;
    public int height;

    @Override
    protected String label() {
        return "[表情]";
    }
}
