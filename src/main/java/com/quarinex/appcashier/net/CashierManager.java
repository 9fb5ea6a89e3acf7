package com.quarinex.appcashier.net;

import android.app.Activity;
import android.content.Context;

import com.chinaums.pppay.BaseCouponActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the card-payment plugin together: the application context, the plugin screens that are
 * open and the network session. Closing the plugin finishes its screens and ends the session.
 */
public final class CashierManager {

    private static CashierManager instance;
    private static Context appContext;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new CashierManager();
            NetManager.getInstance().init(appContext);
        }
    }

    public static synchronized CashierManager getInstance() {
        if (instance == null) {
            instance = new CashierManager();
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getString(int resId) {
        return appContext == null ? "" : appContext.getString(resId);
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void register(Activity activity) {
        addActivity(activity);
    }

    public synchronized void unregister() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing() || activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
    }

    /** Ends the network session: the next request starts a new one. */
    public void clearSession() {
        CardStorage.clearSession();
    }

    /** Stops the plugin's timers (payment code countdowns, status polls). */
    public void stopTimers() {
        BaseCouponActivity.loading = false;
    }

    /** Finishes every open plugin screen and ends the session. */
    public synchronized void close() {
        stopTimers();
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        BaseCouponActivity.activityStack.clear();
        clearSession();
    }

    public void exit() {
        close();
    }

    public void exitCashier() {
        close();
    }

    public void closeCashier() {
        close();
    }

    public void closePlugin() {
        close();
    }

    public void finishCashier() {
        close();
    }

    public void release() {
        close();
        NetManager.getInstance().release();
    }

    /** The payment flow ended (paid or given up). */
    public void notifyFinished() {
        close();
    }

    public void notifyPayFinished() {
        close();
    }

    /**
     * Back to the cashier's first screen: every plugin screen above the oldest one closes.
     */
    public synchronized void returnToCashier() {
        for (int i = activities.size() - 1; i > 0; i--) {
            activities.get(i).finish();
            activities.remove(i);
        }
    }
}
