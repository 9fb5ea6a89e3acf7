/*
 * Picture body with a thumbnail, a full URL and pixel size. Its digest falls back to [图片].
 */
package com.quarinex.kidim.msg.model;

public class ChatPicMsgBody extends ChatMsgBody {

    public String thumbUrl;
    public String url;
    public int width;
    public int height;

    @Override
    protected String label() {
        return "[图片]";
    }
}
