/*
 * Order info card in which every field, amounts and states included, is a string. Its digest is
 * [订单] followed by the title. ChatOrderMiddleLocalMsgBody extends this class, so changing the
 * fields here also changes that local body.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class KWIMChatOrderInfoMsgBody extends ChatMsgBody {

    public String bdealcode;
    public String dealcode;
    public String logo;
    public String title;
    public String gentime;
    public String payment;
    public String state;
    public String stateString;
    public String dealtype;
    public String dealtypeString;
    public String skuid;
    public String number;
    public String price;
    public String afterSalesCode;

    @Override
    public String digest() {
        return TextUtils.isEmpty(title) ? "[订单]" : "[订单]" + title;
    }
}
