/*
 * Link card body. Its digest is [链接] followed by the title, or [链接] alone when the title is empty.
 * The description fields are never part of it.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class ChatLinkMsgBody extends ChatMsgBody {

    public String title;
    public String titleUrl;
    public String titleImg;
    public String descMsg;
    public String descMsg2;
    public String descMsgUrl;

    @Override
    public String digest() {
        return TextUtils.isEmpty(title) ? "[链接]" : "[链接]" + title;
    }
}
