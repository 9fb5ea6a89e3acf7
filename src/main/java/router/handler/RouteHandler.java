package router.handler;

import android.content.Context;

import router.callback.RouteCallback;
import router.request.RouteRequest;

/**
 * Interceptor of RouterConfig: sees every activity request before its key is looked up and must
 * answer through the callback (continue or interrupt).
 */
public interface RouteHandler {

    void intercept(Context context, RouteRequest request, RouteCallback callback);
}
