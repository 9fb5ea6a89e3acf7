/*
 * Hands every intercepted URL to the Router and reports it as handled only when navigation returns
 * a non-null result; next is never called here.
 */
package com.quarinex.freshlegend.app;

import app.renvorio.UrlInterceptor;

import com.quarinex.router.Router;

import routecallback.NavigationCallback;

public class H5RouteInterceptor implements UrlInterceptor {
    @Override
    public boolean intercept(InterceptorHost interceptorHost, String url, String ext, UrlInterceptor next) {
        return Router.getInstance().build(url).navigation(interceptorHost.provideContext(), new NavigationCallback()) != null;
    }
}
