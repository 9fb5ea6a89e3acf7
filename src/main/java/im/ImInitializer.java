/*
 * Starts instant messaging at app launch. It first passes the main activity class to IMInitHelper,
 * then starts KWAppIMService on the application context. Any Throwable from either step is logged
 * and never reaches the caller.
 */
package im;

import android.app.Application;
import android.content.Intent;

import com.quarinex.freshlegend.communication.im.IMInitHelper;
import com.quarinex.freshlegend.communication.im.KWAppIMService;

import common.LogUtil;

public class ImInitializer {
    public static void init(Application application) {
        try {
            // 第一步先注册MainActivity
            registerMainActivity(application);
            Intent intent = new Intent(application.getApplicationContext(), KWAppIMService.class);
            application.getApplicationContext().startService(intent);
        } catch (Throwable e) {
            LogUtil.logError("initImService异常", e);

        }
    }

    /**
     * If the class lookup fails, the stack trace is printed and IMInitHelper.init still runs with
     * a null class.
     */
    private static void registerMainActivity(Application application) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.quarinex.freshlegend.main.ui.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        IMInitHelper.init(application, clazz);
    }
}
