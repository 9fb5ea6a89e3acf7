/*
 * Order card body. Its digest is [订单] followed by skuname, or [订单] alone when skuname is empty.
 * Content is ignored.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class ChatCommodityOrderMsgBody extends ChatMsgBody {

    public String dealcode;
    public String skuname;
    public String price;
    public String url;
    public String logo;

    @Override
    public String digest() {
        return TextUtils.isEmpty(skuname) ? "[订单]" : "[订单]" + skuname;
    }
}
