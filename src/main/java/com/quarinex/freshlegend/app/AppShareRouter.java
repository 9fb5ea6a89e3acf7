/*
 * Routes the kwsharing command to FLShareActivity with the given parameters and declines every
 * other command.
 */
package com.quarinex.freshlegend.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.freshlegend.ui.share.FLShareActivity;

public class AppShareRouter {



    /**
     * 去分享界面
     */
    public boolean openModule(Context context, String cmd, Bundle kwParams) {
        // TextUtils.equals is null-safe, so a null cmd returns false, meaning the command was not
        // handled.
        if (!TextUtils.equals(cmd, "kwsharing")) {
            return false;
        }
        FLShareActivity.startActivity(context, kwParams);
        return true;
    }

}
