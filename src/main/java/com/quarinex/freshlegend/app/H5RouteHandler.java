/*
 * Opens the route request's path in FLH5Activity: RouterUrlBuilder wraps the path into the extras
 * bundle, and the activity is started from whatever context the router supplies. init keeps no
 * state.
 */
package com.quarinex.freshlegend.app;

import android.content.Context;
import android.content.Intent;

import com.quarinex.component.router.RouterUrlBuilder;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;

import routehandler.RouteHandler;
import router.request.RouteRequest;

public class H5RouteHandler implements RouteHandler {
    @Override
    public void init(Context context) {

    }

    @Override
    public void handle(Context context, RouteRequest routeRequest) {
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(routeRequest.getPath());
        Intent intent = new Intent(context, FLH5Activity.class);
        intent.putExtras(builder.build());
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws; an Activity context keeps the new screen in
        // its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
