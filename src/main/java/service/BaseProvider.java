package service;

import android.content.Context;

/**
 * A service found by route key (PROVIDER route). The router makes one instance per class and
 * calls init once with the application context; implementations override init or attach.
 */
public interface BaseProvider {

    default void init(Context context) {
        attach(context);
    }

    default void attach(Context context) {
    }
}
