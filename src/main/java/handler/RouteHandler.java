package handler;

import android.content.Context;

import callback.RouteCallback;
import router.request.RouteRequest;

/**
 * Handler of RouterConfig for requests whose key no route table knows. Handlers run in the order
 * they were added, before the web fallback handler.
 */
public interface RouteHandler {

    void handle(Context context, RouteRequest request, RouteCallback callback);
}
