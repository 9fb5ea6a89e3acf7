/*
 * Store card body. Its digest is [门店] followed by storeDesc. City and street are never shown in
 * it.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class KWIMChatStoreInfoMsgBody extends ChatMsgBody {

    public String city;
    public String photo;
    public String storeCode;
    public String storeDesc;
    public String addressStreet;

    @Override
    public String digest() {
        return TextUtils.isEmpty(storeDesc) ? "[门店]" : "[门店]" + storeDesc;
    }
}
