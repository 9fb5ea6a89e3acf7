package com.quarinex.component.interceptor;

import android.content.Context;

/**
 * Intercepts a URL (for instance one a web page is about to load) and handles it natively.
 */
public interface IUrlInterceptor {

    /**
     * @return true when the URL was handled here
     */
    boolean intercept(IContextProvider contextProvider, String url, String webViewUrl, IUrlInterceptor next);

    interface IContextProvider {
        Context provideContext();
    }
}
