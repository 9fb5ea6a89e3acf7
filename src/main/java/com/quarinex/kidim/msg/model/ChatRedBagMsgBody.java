/*
 * Gift body. Here status is the body's own JSON field, separate from ChatMsg.status. Its digest is
 * [红包] followed by giftName.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class ChatRedBagMsgBody extends ChatMsgBody {

    public int status;
    public int giftId;
    public String giftName;
    public String redPacketCode;

    @Override
    public String digest() {
        return TextUtils.isEmpty(giftName) ? "[红包]" : "[红包]" + giftName;
    }
}
