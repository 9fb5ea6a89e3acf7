package router.callback;

import router.request.RouteRequest;

/**
 * Answer of an interceptor: go on with the request, or stop it.
 */
public interface RouteCallback {

    void onContinue(RouteRequest request);

    void onInterrupt(Throwable exception);
}
