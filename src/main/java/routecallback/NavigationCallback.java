package routecallback;

import router.request.RouteRequest;

/**
 * Callback of Postcard.navigation: onFound when a route table knows the key (type and, for a
 * provider, the provider are filled in), onLost when none does. With this callback a lost
 * request is not passed to the handlers. Does nothing unless overridden.
 */
public class NavigationCallback {

    public void onFound(RouteRequest routeRequest) {
    }

    public void onLost(RouteRequest routeRequest) {
    }
}
