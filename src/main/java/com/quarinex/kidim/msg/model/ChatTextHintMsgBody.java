package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * A system hint line in the middle of the chat.
 */
public class ChatTextHintMsgBody extends ChatMsgBody {

    public String event;
    public String hintText;
    public Map<String, String> params;
    public List<ChatTextHintAttr> attrs;

    @Override
    public String digest() {
        return TextUtils.isEmpty(hintText) ? super.digest() : hintText;
    }
}
