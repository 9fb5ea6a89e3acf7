// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served by Maven Central): Umeng's
// collection service is not available in this build. Page and session calls keep the open pages
// and events in this process only; nothing is sent. Debug mode logs each call.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    private static boolean debug;
    private static boolean activityDurationTrack = true;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static final Deque<String> pages = new ArrayDeque<>();
    private static boolean sessionOpen;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void openActivityDurationTrack(boolean enable) {
        activityDurationTrack = enable;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type == null ? EScenarioType.E_UM_NORMAL : type;
    }

    public static synchronized void onPageStart(String page) {
        if (page != null) {
            pages.push(page);
        }
        log("onPageStart " + page);
    }

    public static synchronized void onPageEnd(String page) {
        // Ends the newest open page of that name.
        if (page != null) {
            pages.removeFirstOccurrence(page);
        }
        log("onPageEnd " + page);
    }

    public static synchronized void onResume(Context context) {
        sessionOpen = true;
        log("onResume, scenario " + scenarioType + ", activity tracking " + activityDurationTrack);
    }

    public static synchronized void onPause(Context context) {
        sessionOpen = false;
        log("onPause");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        log("onEvent " + eventId + " " + params + (sessionOpen ? "" : " (no open session)"));
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
