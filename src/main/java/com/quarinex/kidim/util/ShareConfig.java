package com.quarinex.kidim.util;

import android.content.Context;

import com.quarinex.kidim.R;

/**
 * Texts the chat screens fall back on.
 */
public class ShareConfig {

    public static String getDefaultChatTitle(Context context) {
        return context.getString(R.string.im_default_chat_title);
    }
}
