/*
 * Adapts an app-supplied H5Callback into H5Settings and turns every missing value into an empty
 * one. A null callback or a null list gives a fresh empty ArrayList, null user parameters give a
 * fresh HashMap, and a null app code gives "". The Builder collects the context and the callback,
 * and build copies them into final fields. Nothing is cached, so each getter asks the callback
 * again.
 */
package com.quarinex.component.h5;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5Settings over the app's H5Callback; values are read from the callback on each call, so they
 * follow the current user.
 */
public class H5Config implements H5Settings {

    private final Context context;
    private final H5Callback callback;

    private H5Config(Builder builder) {
        context = builder.context;
        callback = builder.callback;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public List<String> getTrustedDomains() {
        // A null callback and a null result both end in list, which returns a new empty list on
        // each call rather than a shared one.
        return list(callback == null ? null : callback.getTrustedDomains());
    }

    @Override
    public Map<String, String> getUserParams() {
        Map<String, String> params = callback == null ? null : callback.getUserParams();
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public String getAppCode() {
        String appCode = callback == null ? null : callback.getAppCode();
        return appCode == null ? "" : appCode;
    }

    @Override
    public List<String> getCookieDomains() {
        return list(callback == null ? null : callback.getCookieDomains());
    }

    @Override
    public List<String> getDisableRefreshDomains() {
        return list(callback == null ? null : callback.getDisableRefreshDomains());
    }

    private static List<String> list(List<String> list) {
        return list == null ? new ArrayList<String>() : list;
    }

    public static class Builder {
        private Context context;
        private H5Callback callback;

        public Builder setContext(Context context) {
            // Keeps the application context when there is one, so the config holds no activity; a
            // null context stays null.
            this.context = context == null ? null : context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            return this;
        }

        public Builder setCallback(H5Callback callback) {
            this.callback = callback;
            return this;
        }

        public H5Config build() {
            return new H5Config(this);
        }
    }
}
