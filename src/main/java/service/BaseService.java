package service;

import android.content.Context;

/**
 * A provider that serves requests (e.g. ProductService); the router calls init once with the application
 * context before handing it out.
 */
public interface BaseService extends BaseProvider {

    @Override
    void init(Context context);
}
