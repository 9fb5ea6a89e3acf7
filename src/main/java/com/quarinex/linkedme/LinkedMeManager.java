/*
 * Configures the LinkedMe deep-link client and decides when it may handle pending links. A
 * process-wide instance is set up through chained setters. init then starts the client with
 * immediate handling off and registers lifecycle callbacks. These switch immediate handling on
 * shortly after a logged-in user resumes any activity other than the skip activity. The static
 * finishDuplicateLaunch helper lets a launcher activity close itself when the app is relaunched
 * onto an existing task.
 */
package com.quarinex.linkedme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import deeplink.LinkedMeClient;

public class LinkedMeManager {
    private Application application;
    private String mainActivityName;
    private String skipActivityName;
    private boolean debugMode;
    private LinkedMeCallback callback;
    private long lastResumeTime;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization guarantees it is created once even across threads.
     */
    private static class SingletonHolder {
        private final static LinkedMeManager INSTANCE = new LinkedMeManager();
    }

    public static LinkedMeManager getInstance() {
        return LinkedMeManager.SingletonHolder.INSTANCE;
    }

    public LinkedMeManager setCallback(LinkedMeCallback callback) {
        this.callback = callback;
        return this;
    }

    public LinkedMeCallback getCallback() {
        return callback;
    }

    public LinkedMeManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    public LinkedMeManager setMainActivityName(String mainActivityName) {
        this.mainActivityName = mainActivityName;
        return this;
    }

    public LinkedMeManager setSkipActivityName(String skipActivityName) {
        this.skipActivityName = skipActivityName;
        return this;
    }

    public LinkedMeManager setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    /**
     * Must run after setApplication and setMainActivityName; if either is missing,
     * IllegalArgumentException is thrown before the client is touched. callback and
     * skipActivityName may still be set later, because the lifecycle callback reads both fields on
     * every resume.
     */
    public void init() {
        // 参数检查
        if (application == null || TextUtils.isEmpty(mainActivityName)) {
            throw new IllegalArgumentException("LinkedMe SDK application or mainActivityName is null");
        }
        if (debugMode) {
            LinkedMeClient.init(application).enableDebug();
        } else {
            LinkedMeClient.init(application);
        }

        // 默认关闭自动处理
        LinkedMeClient.getInstance().setImmediate(false);
        // Activity生命周期
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Compares only the simple class name, ignoring the package; a null
                // skipActivityName skips nothing.
                if (activity.getClass().getSimpleName().equals(skipActivityName)) {
                    return;
                }
                if (callback != null && callback.isLogin()) {
                    // Enabling is deferred 100 ms on the decor view's message queue, and happens
                    // only while callback reports a login; otherwise handling stays off.
                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinkedMeClient.getInstance().setImmediate(true);
                        }
                    }, 100);
                    lastResumeTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * @return 重复启动时结束该Activity并返回true
     */
    public static boolean finishDuplicateLaunch(Activity mainActivity) {
        // Case one: a non-root activity started with the MAIN action and LAUNCHER category means a
        // launcher tap landed on a task that already has activities below it, so the activity
        // finishes.
        if (!mainActivity.isTaskRoot()) {
            Intent intent = mainActivity.getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    mainActivity.finish();
                    return true;
                }
            }
        }
        // Case two: any intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT also finishes the activity,
        // even when it is the task root.
        if ((mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mainActivity.finish();
            return true;
        }
        return false;
    }

    public interface LinkedMeCallback {

        boolean isLogin();

        /**
         * @param url 客户端携带scheme的url
         */
        void openUrl(Activity activity, String url);

    }
}
