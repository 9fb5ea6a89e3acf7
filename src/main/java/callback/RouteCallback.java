package callback;

import router.request.RouteRequest;

/**
 * Answer of a chain handler: complete passes the request on to the next handler, interrupt means
 * the handler took it. The first answer counts.
 */
public interface RouteCallback {

    void complete(RouteRequest request);

    void interrupt(Throwable exception);
}
