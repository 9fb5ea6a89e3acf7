/*
 * Process-wide singleton that collects activity lifecycle callbacks and registers or unregisters
 * them all on one Application. setApplication must be called before registerCallbacks or
 * unregisterCallbacks, since both call into the stored application whenever the list holds a
 * non-null callback.
 */
package app.lifecycle;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry {
    private Application application;
    private List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();

    private LifecycleRegistry() {}

    /**
     * The holder class is initialised on first call, giving lazy, thread-safe creation under JVM
     * class-initialisation rules.
     */
    public static LifecycleRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LifecycleRegistry setApplication(Application application) {
        this.application = application;
        return this;
    }

    public LifecycleRegistry addCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        this.callbacks.add(callbacks);
        return this;
    }

    public void registerCallbacks() {
        if (callbacks != null) {
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                // Null entries added through addCallbacks are skipped here and in
                // unregisterCallbacks.
                if (callback != null) {
                    application.registerActivityLifecycleCallbacks(callback);
                }
            }
        }
    }

    public void unregisterCallbacks() {
        if (callbacks != null) {
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                if (callback != null) {
                    application.unregisterActivityLifecycleCallbacks(callback);
                }
            }
            // After clearing, a later registerCallbacks does nothing until callbacks are added
            // again.
            callbacks.clear();
        }
    }

    private static class InstanceHolder {
        private static final LifecycleRegistry INSTANCE = new LifecycleRegistry();
    }
}
