/*
 * Product card body. Its digest is [商品] followed by the title, or [商品] alone, and the content
 * field is never shown.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class ChatCommodityMsgBody extends ChatMsgBody {

    public String title;
    public String titleUrl;
    public String titleImg;
    public String price;

    @Override
    public String digest() {
        return TextUtils.isEmpty(title) ? "[商品]" : "[商品]" + title;
    }
}
