package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * A hint whose %s is filled with linkText, the part the user can tap.
 */
public class ChatTextHintEventMsgBody extends ChatMsgBody {

    public String event;
    public String hintText;
    public String linkText;
    public Map<String, String> params;

    @Override
    public String digest() {
        if (TextUtils.isEmpty(hintText)) {
            return super.digest();
        }
        return hintText.contains("%s") ? hintText.replace("%s", linkText == null ? "" : linkText) : hintText;
    }
}
