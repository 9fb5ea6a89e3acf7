/*
 * Application subclass that runs process-wide startup in a fixed order. attachBaseContext hands
 * the base Context to the AppInitializer singleton before onCreate runs. onCreate stores the
 * static instance and exits early in the leak analyzer process. Every other process gets
 * LeakMonitor and ProcessInitializer, but only the process whose name equals the package name goes
 * on to build AppConfig and then start ProviderRouter, KWTemplate, AppInitializer and the
 * lifecycle callbacks. onTerminate resets AppInitializer, and getCurProcessName finds the current
 * process name by matching its pid among running processes.
 */
package com.quarinex.freshlegend.app;

import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.config.AppConfig;
import app.config.ConfigManager;
import app.lifecycle.LifecycleRegistry;
import app.lifecycle.ScreenshotActivityDelegate;

import com.quarinex.template.KWTemplate;

import monitor.LeakMonitor;

import routing.ProviderRouter;

import startup.ProcessInitializer;

import java.util.List;

public class AppContext extends MultiDexApplication {
    /**
     * Assigned in onCreate before any early return, so it is set in every process, including the
     * analyzer one.
     */
    public static AppContext instance;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.getInstance().setBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (LeakMonitor.isInAnalyzerProcess(this)) {
            return;
        }

        LeakMonitor.install(this);

        String packageName = getPackageName();
        String processName = getCurProcessName(this);
        ProcessInitializer.init(getApplicationContext(), processName, false);
        // only the main process goes on with the full initialization
        if (!packageName.equals(processName)) {
            return;
        }

        // FLServerHost reads getApiHost when the enum is first loaded, so it must not be touched
        // before this config is stored.
        initBuildConfig();

        ProviderRouter.init(this);

        KWTemplate.init(this);
        AppInitializer.getInstance().init();
        LifecycleRegistry.getInstance().setApplication(this).addCallbacks(new ScreenshotActivityDelegate()).registerCallbacks();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppInitializer.getInstance().reset();
    }


    public String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcessList = mActivityManager.getRunningAppProcesses();

        // getRunningAppProcesses may return null; null is then returned, packageName.equals(null)
        // is false, and onCreate skips the main-process setup.
        if (runningProcessList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : runningProcessList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }

    private void initBuildConfig() {
        AppConfig config = new AppConfig.AppConfigBuilder(this)
                .setAppName("果蔬小站")
                .setApiHost("api.shop.example")
                .setPlatformNum("6")
                .setBuglyKey("YOUR_BUGLY_APP_ID")
                .setBuglyKeyDebug("YOUR_BUGLY_DEBUG_APP_ID")
                .setWxAppId("YOUR_WECHAT_APP_ID")
                .setQQAppId("YOUR_QQ_APP_ID")
                .setSinaAppId("YOUR_WEIBO_APP_KEY")
                .setTrackAppId("1")
                .setAppCode("appsxcq")
                .setAppSechema("appsxcq")
                .build();
        ConfigManager.getInstance().setConfig(config);
    }

}
