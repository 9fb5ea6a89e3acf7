package com.quarinex.freshlegend.app;

import android.content.Context;

import com.quarinex.component.function.net.NetClient;
import com.quarinex.router.Router;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import account.AccountManager;
import backend.BackendServer;

/**
 * The app's own Application for tests and the run harness (robolectric.properties names it): the
 * backend stand-in is up, and trusted, before AppContext's start-up builds its clients.
 */
public class TestAppContext extends AppContext {
    @Override
    protected void attachBaseContext(Context base) {
        BackendServer.start();
        // A new process starts with an empty router: forget the previous test's Application and
        // the providers made with it.
        ReflectionHelpers.setField(Router.getInstance(), "appContext", null);
        ((Map<?, ?>) ReflectionHelpers.getField(Router.getInstance(), "providers")).clear();
        // ButterKnife blocks clicks until the main loop runs once more; a test that ended right
        // after a click would leave them blocked for the next test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // No subscribers left from the previous test's screens.
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        super.attachBaseContext(base);
    }

    /**
     * Robolectric terminates the application after every test while the classes (and so
     * AppInitializer's one instance) live on into the next test; a phone never calls onTerminate.
     * Only the account held in memory goes, as with the process: the next test reads it again from
     * its own (empty) preferences.
     */
    @Override
    public void onTerminate() {
        ReflectionHelpers.setField(AccountManager.getInstance(), "account", null);
        // Answers still on their way belong to this test: they arrive (and are dropped with the
        // main looper's queue) before the next test's Application starts.
        okhttp3.Dispatcher calls = NetClient.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + harness.AppDriver.LIMIT_MILLIS;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
