/*
 * Its digest is the title alone, with no prefix, or [评价] when the title is empty. Content is
 * ignored.
 */
package com.quarinex.kidim.msg.model;

import android.text.TextUtils;

public class KWChatEvaluteMsgBody extends ChatMsgBody {

    public String title;
    public String desc;

    @Override
    public String digest() {
        return TextUtils.isEmpty(title) ? "[评价]" : title;
    }
}
