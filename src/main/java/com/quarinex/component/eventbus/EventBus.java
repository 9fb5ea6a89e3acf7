package com.quarinex.component.eventbus;

import android.util.Log;

import de.greenrobot.event.EventBusException;

/**
 * App-wide event bus over greenrobot EventBus 2.x. Subscribers declare public
 * onEvent/onEventMainThread/onEventBackgroundThread/onEventAsync(SomeEvent) methods.
 * register also delivers the latest sticky events, so a screen opened after a postSticky still
 * gets the value (e.g. the pay code handed to the zoom screen).
 */
public class EventBus {

    protected EventBus() {
    }

    private static de.greenrobot.event.EventBus bus() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    public static void register(Object subscriber) {
        if (subscriber == null || bus().isRegistered(subscriber)) {
            return;
        }
        try {
            bus().registerSticky(subscriber);
        } catch (EventBusException e) {
            // A class without onEvent methods registers nothing, as before.
            Log.w("EventBus", "register " + subscriber.getClass().getName() + ": " + e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && bus().isRegistered(subscriber)) {
            bus().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            bus().post(event);
        }
    }

    public static void postSticky(Object event) {
        if (event != null) {
            bus().postSticky(event);
        }
    }

    public static <T> T removeStickyEvent(Class<T> eventType) {
        return bus().removeStickyEvent(eventType);
    }
}
