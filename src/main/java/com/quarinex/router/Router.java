/*
 * Singleton that turns a Postcard's destination key into a class through CmdValueCenter and acts
 * on it by the class's kind. The many open, navigate and openUri variants all end in open(context,
 * path, extras), which builds a Postcard and navigates it, and dispatch does the work: a lazy
 * table load, the interceptors, the lookup, then an activity start, a new fragment or a cached
 * provider. init should run first so interceptors, handlers and a context are known; until then
 * dispatch takes the application context from its first caller.
 */
package com.quarinex.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.router.core.CmdValueCenter;
import com.quarinex.router.core.RouteUri;
import com.quarinex.router.enums.RouteType;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.service.DegradeService;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;
import callbacks.RouteCallback;
import routecallback.NavigationCallback;
import router.request.RouteRequest;
import service.BaseProvider;

/**
 * The app's router. Route keys come from the generated tables KW$$KRoute$$&lt;module&gt; and the
 * older MainCmdValue/OrderCmdValues tables, all loaded by class name on first use (a table that
 * is not on the class path is skipped). A path is a key ("kwproduct"), "cmd=key&amp;a=b" or a URL
 * whose cmd parameter is the key; the other query parameters become extras.
 * <p>
 * Sending a request: interceptors first (not for asFragment/prepare), then the tables: an
 * activity is started with the extras, a fragment is made with them as arguments, a provider is
 * made once and kept. A path no table knows goes to the handlers, then to the web handler (http
 * and https only) or, with the older setup, to the DegradeService.
 */
public class Router implements app.router.Router {

    private static final String TAG = "Router";
    /**
     * Each generated table's class name is this prefix plus a module name, e.g. the prefix
     * followed by "module_home".
     */
    private static final String TABLE_PREFIX = "com.quarinex.android.annotation.routes.KW$$KRoute$$";
    private static final String[] MODULES = {"applogin", "common", "kidscart", "kidsoder",
            "kwmodelvideoandimage", "module_category", "module_home", "module_main", "module_mine",
            "module_product", "module_user", "module_wallet"};
    /**
     * Older tables; live code opens keys that only they register (fl_store_list, kwh5, setting,
     * sxjudgelist ...).
     */
    private static final String[] OLD_TABLES = {"com.quarinex.freshlegend.app.MainCmdValue",
            "com.quarinex.kidsoder.router.OrderCmdValues"};

    private static final Router INSTANCE = new Router();

    /**
     * Read and written only inside the synchronized loadTables.
     */
    private boolean tablesLoaded;
    /**
     * These volatile fields are read by code that copies them into a local first, so one call
     * works with a single value.
     */
    private volatile RouterConfig config;
    private volatile DegradeService degradeService;
    private volatile Context appContext;
    /**
     * Provider instances cached by class; guarded by synchronizing on the map itself.
     */
    private final Map<Class<?>, Object> providers = new HashMap<>();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the handlers, interceptors and context of the config; call once at start-up.
     */
    public void init(RouterConfig config) {
        // A null config is accepted: intercept then lets every request through, and handleLost
        // goes straight to the DegradeService.
        this.config = config;
        if (config != null && config.getContext() != null) {
            // The application context is preferred so the singleton does not keep a short-lived
            // Activity; the given context is kept only if it has none.
            appContext = config.getContext().getApplicationContext() != null
                    ? config.getContext().getApplicationContext() : config.getContext();
            // Web handlers are initialised only when a context is given.
            for (routehandler.RouteHandler handler : config.getWebHandlers()) {
                handler.init(appContext);
            }
        }
    }

    void setDegradeService(DegradeService service) {
        // Called from KWRouter.Builder.build; the service gets appContext, which is null if
        // neither init nor a dispatch has set it yet.
        degradeService = service;
        if (service != null) {
            service.init(appContext);
        }
    }

    void addCmdValue(IKWCmdValue cmdValue) {
        // Loading first makes sure the built-in tables are in CmdValueCenter before this added
        // table.
        loadTables();
        CmdValueCenter.addCmdValue(cmdValue);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Postcard route(String path) {
        return build(path);
    }

    public Postcard path(String path) {
        return build(path);
    }

    /**
     * provide(context) on the result gives the provider registered under the name, or null.
     */
    public Postcard getProvider(String name) {
        return build(name).prepare();
    }

    /**
     * Opens the path with the extras; true when something handled it.
     */
    public boolean open(Context context, String path, Bundle extras) {
        // A null result from navigate, meaning nothing handled the path, becomes false.
        return build(path).withBundle(extras).navigate(context) != null;
    }

    public boolean open(Context context, String path) {
        return open(context, path, null);
    }

    public boolean openRouter(Context context, String path) {
        return open(context, path, null);
    }

    public boolean openRouter(Context context, String path, Bundle extras) {
        return open(context, path, extras);
    }

    public boolean openRoute(Context context, String path) {
        return open(context, path, null);
    }

    public boolean openRoute(Context context, String path, Bundle extras) {
        return open(context, path, extras);
    }

    public boolean openRouteWithExtras(Context context, String path, Bundle extras) {
        return open(context, path, extras);
    }

    public boolean openUri(Context context, String path) {
        return open(context, path, null);
    }

    public boolean openUri(Context context, String path, Bundle extras) {
        return open(context, path, extras);
    }

    public boolean openUriWithExtras(Context context, String path, Bundle extras) {
        return open(context, path, extras);
    }

    public boolean openUrl(Context context, String path) {
        return open(context, path, null);
    }

    public boolean openUrl(Context context, String path, Bundle extras) {
        return open(context, path, extras);
    }

    public boolean openLink(Context context, String path) {
        return open(context, path, null);
    }

    public boolean navigate(Context context, String path) {
        return open(context, path, null);
    }

    public boolean navigate(Context context, String path, Bundle extras) {
        return open(context, path, extras);
    }

    public boolean navigateByLink(Context context, String path) {
        return open(context, path, null);
    }

    /**
     * Sends a request; see Postcard for what it returns. requestCode &gt;= 0 starts an activity
     * for a result when the context is an Activity.
     */
    public Object dispatch(Context context, Postcard postcard, int requestCode,
                           RouteCallback routeCallback, NavigationCallback callback) {
        // Tables load on the first dispatch even if addCmdValue was never called.
        loadTables();
        // The first non-null caller context fills appContext when init did not.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
        // With a null context the application context is used, which start() opens with
        // FLAG_ACTIVITY_NEW_TASK.
        Context ctx = context != null ? context : appContext;
        // Quiet requests (fragment-only or prepare-only) skip interceptors and lost handling and
        // never start an activity.
        boolean quiet = postcard.isFragmentOnly() || postcard.isPrepareOnly();
        if (!quiet && !intercept(ctx, postcard)) {
            // A stopped request returns the postcard itself rather than null.
            return postcard;
        }
        String key = postcard.getDestinationKey();
        Class<?> target = key == null ? null : CmdValueCenter.findValueByCmd(key);
        RouteType type = typeOf(target);
        if (type == RouteType.UNKNOWN) {
            // With a NavigationCallback, a lost route is reported only to it and the handlers are
            // not tried.
            if (callback != null) {
                callback.onLost(postcard);
                return null;
            }
            // Example: a non-quiet unknown https path with web handlers configured goes to the
            // first web handler, and dispatch returns the postcard.
            return !quiet && handleLost(ctx, postcard) ? postcard : null;
        }
        // The provider is made and cached before onFound, so the callback can read it from the
        // postcard.
        postcard.setRoute(type, target, type == RouteType.PROVIDER ? provider(target, ctx) : null);
        if (callback != null) {
            callback.onFound(postcard);
        }
        Object result = null;
        if (type == RouteType.PROVIDER) {
            // A fragment-only request to a provider returns null even though the provider was
            // made.
            result = postcard.isFragmentOnly() ? null : postcard.getProvider();
        } else if (type == RouteType.FRAGMENT) {
            // Each fragment dispatch makes a new instance.
            result = postcard.isPrepareOnly() ? null : newFragment(target, postcard.getExtras());
        } else if (!quiet) {
            result = startActivity(ctx, postcard, requestCode);
        }
        // onRoute fires only on a non-null result, so a failed start or fragment construction
        // skips it.
        if (result != null && routeCallback != null) {
            routeCallback.onRoute(postcard);
        }
        return result;
    }

    /**
     * Starts the main screen named in the config; false without one.
     */
    boolean openMain(Context context) {
        // Local copy so a concurrent init cannot change the config between the checks and the use.
        RouterConfig cfg = config;
        if (context == null || cfg == null || cfg.getMainActivityName() == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, cfg.getMainActivityName());
        // -1 means a plain startActivity, never for a result.
        return start(context, intent, -1);
    }

    private synchronized void loadTables() {
        if (tablesLoaded) {
            return;
        }
        // Set before loading, so a table that throws is not tried again on later calls.
        tablesLoaded = true;
        // Generated tables go into CmdValueCenter first, then the older ones.
        for (String module : MODULES) {
            addTable(TABLE_PREFIX + module);
        }
        for (String name : OLD_TABLES) {
            addTable(name);
        }
    }

    private static void addTable(String className) {
        try {
            Object table = Class.forName(className).getDeclaredConstructor().newInstance();
            // A table may be both an ItemAdapter and an IKWCmdValue, and then both steps run.
            if (table instanceof ItemAdapter) {
                ((ItemAdapter) table).loadInto();
            }
            if (table instanceof IKWCmdValue) {
                CmdValueCenter.addCmdValue((IKWCmdValue) table);
            }
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "route table not in this build: " + className);
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "route table skipped: " + className, e);
        }
    }

    private static RouteType typeOf(Class<?> target) {
        if (target == null) {
            return RouteType.UNKNOWN;
        } else if (Activity.class.isAssignableFrom(target)) {
            return RouteType.ACTIVITY;
        } else if (androidx.fragment.app.Fragment.class.isAssignableFrom(target)
                || android.app.Fragment.class.isAssignableFrom(target)) {
            return RouteType.FRAGMENT;
        } else if (BaseProvider.class.isAssignableFrom(target)) {
            return RouteType.PROVIDER;
        }
        return RouteType.UNKNOWN;
    }

    /**
     * True when every interceptor let the request go on. An interceptor that throws is passed
     * over; one that does not answer stops the request.
     */
    private boolean intercept(Context context, RouteRequest request) {
        RouterConfig cfg = config;
        if (cfg == null) {
            return true;
        }
        // Each interceptor gets its own Answer, so one interceptor's answer never carries over to
        // the next.
        for (router.handler.RouteHandler interceptor : cfg.getInterceptors()) {
            Answer answer = new Answer();
            try {
                interceptor.intercept(context, request, answer);
            } catch (RuntimeException e) {
                Log.e(TAG, "interceptor failed: " + interceptor.getClass().getName(), e);
                // A throwing interceptor is treated as if it had let the request go on.
                continue;
            }
            // The answer is read right after intercept returns, so only an answer given during the
            // call counts; NONE and STOP both stop the request.
            if (answer.state != Answer.GO_ON) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives a request no table knows to the handlers; true when one took it.
     */
    private boolean handleLost(Context context, Postcard postcard) {
        RouterConfig cfg = config;
        if (cfg != null) {
            for (handler.RouteHandler handler : cfg.getHandlers()) {
                Answer answer = new Answer();
                handler.handle(context, postcard, answer);
                // Only GO_ON passes the request on; STOP or no answer counts as the handler having
                // taken it.
                if (answer.state != Answer.GO_ON) {
                    return true;
                }
            }
            if (context != null && !cfg.getWebHandlers().isEmpty() && RouteUri.isWebUrl(postcard.getPath())) {
                // Only the first web handler is ever used.
                cfg.getWebHandlers().get(0).handle(context, postcard);
                return true;
            }
        }
        // Reached with a null config, or when no handler took the request and the web handler did
        // not apply.
        DegradeService degrade = degradeService;
        if (degrade != null && context != null) {
            degrade.onLost(context, postcard);
            return true;
        }
        Log.w(TAG, "no route for " + postcard.getPath());
        return false;
    }

    private Object provider(Class<?> target, Context context) {
        // Synchronized, so two threads asking for the same provider get one instance and init runs
        // once.
        synchronized (providers) {
            Object provider = providers.get(target);
            if (provider == null) {
                try {
                    provider = target.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "cannot make provider " + target.getName(), e);
                    // A failed construction is not cached, so the next dispatch tries again; the
                    // postcard gets a null provider.
                    return null;
                }
                // Providers get the application context when it is known, so a caller's Activity
                // does not stay in the cache.
                Context init = appContext != null ? appContext : context;
                ((BaseProvider) provider).init(init);
                providers.put(target, provider);
            }
            return provider;
        }
    }

    private static Object newFragment(Class<?> target, Bundle extras) {
        Object fragment;
        try {
            fragment = target.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot make fragment " + target.getName(), e);
            return null;
        }
        // The arguments are a new Bundle copied from the extras, so later changes to the
        // postcard's extras do not reach the fragment.
        if (fragment instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) fragment).setArguments(new Bundle(extras));
        } else {
            ((android.app.Fragment) fragment).setArguments(new Bundle(extras));
        }
        return fragment;
    }

    private static Intent startActivity(Context context, Postcard postcard, int requestCode) {
        if (context == null) {
            Log.w(TAG, "no context to open " + postcard.getPath());
            return null;
        }
        // Explicit intent to the resolved class, carrying the postcard's extras.
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // The intent is the non-null result of a successful activity dispatch.
        return start(context, intent, requestCode) ? intent : null;
    }

    private static boolean start(Context context, Intent intent, int requestCode) {
        // A non-Activity context has no task of its own, and Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Example: requestCode 7 from an Activity uses startActivityForResult; 7 from the
            // application context, or -1 from an Activity, uses startActivity.
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException becomes false; any other exception reaches the
            // caller.
            Log.e(TAG, "activity not declared: " + intent.getComponent(), e);
            return false;
        }
    }

    /**
     * The answer of one interceptor or handler; the first answer counts.
     */
    private static final class Answer implements router.callback.RouteCallback, callback.RouteCallback {
        /**
         * Both callback interfaces map onto the same states: onContinue and complete mean GO_ON,
         * onInterrupt and interrupt mean STOP.
         */
        static final int NONE = 0;
        static final int GO_ON = 1;
        static final int STOP = 2;
        int state = NONE;

        @Override
        public void onContinue(RouteRequest request) {
            answer(GO_ON);
        }

        @Override
        public void onInterrupt(Throwable exception) {
            answer(STOP);
        }

        @Override
        public void complete(RouteRequest request) {
            answer(GO_ON);
        }

        @Override
        public void interrupt(Throwable exception) {
            answer(STOP);
        }

        private void answer(int value) {
            // The first call wins: a callee that answers both GO_ON and STOP is judged by
            // whichever came first.
            if (state == NONE) {
                state = value;
            }
        }
    }
}
