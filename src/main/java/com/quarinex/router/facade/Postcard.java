package com.quarinex.router.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.quarinex.router.Router;
import com.quarinex.router.core.RouteUri;
import com.quarinex.router.enums.RouteType;

import java.io.Serializable;
import java.util.Map;

import callbacks.RouteCallback;
import routecallback.NavigationCallback;
import router.request.RouteRequest;

/**
 * A request under construction: made by Router.build/route/path, filled with extras, then sent
 * with navigate/navigation/open/start/go. The query parameters of the path are extras already;
 * extras added here replace them.
 * <p>
 * The send methods return the target: the fragment (with the extras as arguments) for a
 * fragment route, the provider for a provider route, the Intent that was started for an
 * activity route, the request itself when a handler or interceptor took it, and null when
 * nothing handled it.
 */
public class Postcard extends RouteRequest {

    /** The extra that holds the whole path, as BaseCmsActivity and FLCmsActivity read it. */
    public static final String PATH_EXTRA = "UkFXX1BBVEg";

    private boolean fragmentOnly;
    private boolean prepareOnly;

    public Postcard(String path) {
        this(path, RouteUri.parse(path));
    }

    private Postcard(String path, RouteUri uri) {
        super(path, uri.getKey());
        extras.putString(PATH_EXTRA, path);
        for (Map.Entry<String, String> e : uri.getParams().entrySet()) {
            extras.putString(e.getKey(), e.getValue());
        }
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withBundle(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /**
     * Puts a value of any kind, keeping its type (int stays int, a Serializable stays one ...).
     */
    public Postcard withParam(String key, Object value) {
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else {
            extras.putString(key, String.valueOf(value));
        }
        return this;
    }

    public Postcard withExtra(String key, Object value) {
        return withParam(key, value);
    }

    public Postcard putExtra(String key, Object value) {
        return withParam(key, value);
    }

    public Postcard param(String key, Object value) {
        return withParam(key, value);
    }

    /**
     * Only a fragment route gives a result; nothing is started and no handler is asked.
     */
    public Postcard asFragment() {
        fragmentOnly = true;
        return this;
    }

    /**
     * Only looks the route up (and makes a provider); nothing is started and no handler is asked.
     */
    public Postcard prepare() {
        prepareOnly = true;
        return this;
    }

    public boolean isFragmentOnly() {
        return fragmentOnly;
    }

    public boolean isPrepareOnly() {
        return prepareOnly;
    }

    /**
     * Set by the router once the key has been looked up.
     */
    public void setRoute(RouteType type, Class<?> destination, Object provider) {
        this.type = type;
        this.destination = destination;
        this.provider = provider;
    }

    public Object navigate(Context context) {
        return Router.getInstance().dispatch(context, this, -1, null, null);
    }

    public Object navigate(Context context, RouteCallback callback) {
        return Router.getInstance().dispatch(context, this, -1, callback, null);
    }

    public Object navigate(Activity activity, int requestCode) {
        return Router.getInstance().dispatch(activity, this, requestCode, null, null);
    }

    public Object navigateForResult(Activity activity, int requestCode) {
        return navigate(activity, requestCode);
    }

    public Object navigation(Context context) {
        return navigate(context);
    }

    /**
     * With a callback a lost request goes to callback.onLost and not to the handlers.
     */
    public Object navigation(Context context, NavigationCallback callback) {
        return Router.getInstance().dispatch(context, this, -1, null, callback);
    }

    public Object navigateWithCallback(Context context, NavigationCallback callback) {
        return navigation(context, callback);
    }

    public Object open(Context context) {
        return navigate(context);
    }

    public Object start(Context context) {
        return navigate(context);
    }

    public Object go(Context context) {
        return navigate(context);
    }

    /**
     * The provider of a provider route, or null.
     */
    public Object provide(Context context) {
        prepareOnly = true;
        return Router.getInstance().dispatch(context, this, -1, null, null);
    }
}
