/*
 * Video body. Its size is a long, unlike the audio size. Its digest falls back to [视频].
 */
package com.quarinex.kidim.msg.model;

public class ChatVideoMsgBody extends ChatMsgBody {

    public String thumbUrl;
    public String url;
    public long size;
    public int width;
    public int height;

    @Override
    protected String label() {
        return "[视频]";
    }
}
