package com.quarinex.router;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Router setup, given to Router.init: the application context, the main screen (started under a
 * link opened from outside), the handlers for paths no route table knows and the interceptors
 * that see every request first. Handlers and interceptors run in the order they were added.
 */
public class RouterConfig {

    private final Context context;
    private final String mainActivityName;
    private final List<handler.RouteHandler> handlers;
    private final List<routehandler.RouteHandler> webHandlers;
    private final List<router.handler.RouteHandler> interceptors;

    private RouterConfig(Builder builder) {
        context = builder.context;
        mainActivityName = builder.mainActivityName;
        handlers = Collections.unmodifiableList(new ArrayList<>(builder.handlers));
        webHandlers = Collections.unmodifiableList(new ArrayList<>(builder.webHandlers));
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    Context getContext() {
        return context;
    }

    String getMainActivityName() {
        return mainActivityName;
    }

    List<handler.RouteHandler> getHandlers() {
        return handlers;
    }

    List<routehandler.RouteHandler> getWebHandlers() {
        return webHandlers;
    }

    List<router.handler.RouteHandler> getInterceptors() {
        return interceptors;
    }

    public static class Builder {
        private Context context;
        private String mainActivityName;
        private final List<handler.RouteHandler> handlers = new ArrayList<>();
        private final List<routehandler.RouteHandler> webHandlers = new ArrayList<>();
        private final List<router.handler.RouteHandler> interceptors = new ArrayList<>();

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMainActivityName(String mainActivityName) {
            this.mainActivityName = mainActivityName;
            return this;
        }

        /**
         * A handler that may take or pass on each request no route table knows.
         */
        public Builder addHandler(handler.RouteHandler handler) {
            if (handler != null) {
                handlers.add(handler);
            }
            return this;
        }

        /**
         * The handler for http(s) addresses that nothing else took; the first one added is used.
         */
        public Builder addHandler(routehandler.RouteHandler handler) {
            if (handler != null) {
                webHandlers.add(handler);
            }
            return this;
        }

        public Builder addInterceptor(router.handler.RouteHandler interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public RouterConfig build() {
            return new RouterConfig(this);
        }
    }
}
