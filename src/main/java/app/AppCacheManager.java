/*
 * Binds the shared cache manager to a Context and adds no behaviour of its own.
 */
package app;

import android.content.Context;

import cache.CacheManager;

public class AppCacheManager extends CacheManager {

    public AppCacheManager(Context context) {
        super(context);
    }
}
