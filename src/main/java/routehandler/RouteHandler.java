package routehandler;

import android.content.Context;

import router.request.RouteRequest;

/**
 * Last handler of RouterConfig: gets an http(s) address that neither a route table nor a chain
 * handler took.
 */
public interface RouteHandler {

    /**
     * Called once when the router gets its config.
     */
    void init(Context context);

    void handle(Context context, RouteRequest routeRequest);
}
