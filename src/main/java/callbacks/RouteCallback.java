package callbacks;

import router.request.RouteRequest;

/**
 * Told the route that was found, just before the router returns its target. Does nothing unless
 * overridden.
 */
public class RouteCallback {

    public void onRoute(RouteRequest request) {
    }
}
