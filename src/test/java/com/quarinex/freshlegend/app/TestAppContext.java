package com.quarinex.freshlegend.app;

import android.content.Context;

import backend.BackendServer;

/**
 * The app's own Application for tests and the run harness (robolectric.properties names it): the
 * backend stand-in is up, and trusted, before AppContext's start-up builds its clients.
 */
public class TestAppContext extends AppContext {
    @Override
    protected void attachBaseContext(Context base) {
        BackendServer.start();
        super.attachBaseContext(base);
    }

    /**
     * Robolectric terminates the application after every test while the classes (and so
     * AppInitializer's one instance) live on into the next test; a phone never calls onTerminate.
     */
    @Override
    public void onTerminate() {
    }
}
