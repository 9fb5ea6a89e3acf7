/*
 * install hooks activity destruction; watch records a weak reference and schedules check on a
 * background handler; check uses the reference queue to tell collected activities from lingering
 * ones. WATCHED and QUEUE are shared between the main thread, which adds references, and the
 * checker thread, which removes them. install must run before any watch, since watch posts to
 * checker.
 */
package monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small activity leak watcher for debuggable builds. Each destroyed activity is watched through
 * a weak reference; if it is still reachable WATCH_DELAY_MS later, after a forced GC, it is logged
 * as leaked under the tag "LeakMonitor". The check runs in-process on a background thread, so there
 * is no analyzer process of its own; isInAnalyzerProcess recognises LeakCanary's ":leakcanary"
 * process in case that library's service is merged into the app.
 */
public class LeakMonitor {

    private static final String TAG = "LeakMonitor";
    private static final long WATCH_DELAY_MS = 5000;

    /**
     * Every Watched registers with this queue, so once its activity is collected the reference
     * object itself can be polled from here.
     */
    private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();
    /**
     * A concurrent set because the main thread adds while the checker thread removes;
     * WeakReference keeps identity equality, so removing the polled reference matches exactly its
     * entry.
     */
    private static final Set<Watched> WATCHED = ConcurrentHashMap.newKeySet();
    /**
     * Null until install succeeds; written only inside the synchronized install.
     */
    private static Handler checker;

    private static class Watched extends WeakReference<Object> {
        final String name;

        Watched(Object referent, String name) {
            super(referent, QUEUE);
            this.name = name;
        }
    }

    /**
     * Finds this process among the running ones by pid and tests its name suffix; returns false if
     * the service or list is unavailable or the pid is not listed.
     */
    public static boolean isInAnalyzerProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName != null && info.processName.endsWith(":leakcanary");
                }
            }
        }
        return false;
    }

    public static synchronized void install(Application application) {
        // A second call, or an app without the debuggable flag, returns at once, so install runs
        // its setup at most once and never in release builds.
        if (checker != null || (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        checker = new Handler(thread.getLooper());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the class name is kept strongly, because holding the activity itself would
                // keep it in memory.
                watch(activity, activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    private static void watch(Object object, String name) {
        final Watched ref = new Watched(object, name);
        WATCHED.add(ref);
        // The delay gives a destroyed activity time to be released normally before it is judged;
        // for example, an activity destroyed at time zero is checked about 5000 ms later.
        checker.postDelayed(new Runnable() {
            @Override
            public void run() {
                check(ref);
            }
        }, WATCH_DELAY_MS);
    }

    private static void check(Watched ref) {
        // First drain: if this reference was already enqueued, its activity was collected and no
        // forced GC is needed.
        removeCollected();
        if (!WATCHED.contains(ref)) {
            return;
        }
        // gc is only a request; the short sleep and runFinalization give the collector a chance to
        // clear and enqueue references before the second drain.
        Runtime.getRuntime().gc();
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
        System.runFinalization();
        removeCollected();
        // remove returns true only if the reference survived both drains, so each leak is logged
        // once and its entry is dropped.
        if (WATCHED.remove(ref)) {
            Log.w(TAG, ref.name + " was destroyed " + WATCH_DELAY_MS + " ms ago but is still in memory: leaked");
        }
    }

    private static void removeCollected() {
        Object collected;
        // poll never blocks; the loop empties everything enqueued so far, entries for any watched
        // activity, not only the one being checked.
        while ((collected = QUEUE.poll()) != null) {
            WATCHED.remove(collected);
        }
    }
}
