package com.quarinex.freshlegend.communication.im;

import android.app.Application;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.kidim.ui.MsgBoxActivity;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.router.KWRouter;

import imcore.ChatManager;

/**
 * Sets up the chat library for this app: ChatManager (app code, main screen, IM configuration)
 * and the route keys of the chat screens.
 */
public class IMInitHelper {

    /**
     * Route keys the chat screens answer to; ChatRouteHandler takes the others.
     */
    static final IKWCmdValue IM_ROUTES = new IKWCmdValue() {
        @Override
        public Class<?> kwFindValueByCmd(String cmd) {
            if ("imktalk".equals(cmd) || "imconversation".equals(cmd) || "noticonversation".equals(cmd)) {
                return SingleChatActivity.class;
            }
            if ("newimmsgbox".equals(cmd)) {
                return MsgBoxActivity.class;
            }
            return null;
        }
    };

    public static void init(Application application, Class<?> mainActivityClass) {
        ChatManager.getInstance().init(application, mainActivityClass,
                app.config.ConfigManager.getInstance().getAppCode(), app.config3.ConfigManager.getInstance());
        new KWRouter.Builder().kwAddCmdValue(IM_ROUTES).build();
    }
}
