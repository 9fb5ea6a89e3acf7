/*
 * Runs a fixed list of interceptors in the order they were added, stops at the first that returns
 * true, and tries next only after all of them decline. Each interceptor, and next, gets null as
 * its own next, so none of them can pass the url on by itself.
 */
package com.quarinex.component.interceptor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain of URL interceptors: the first that handles the URL wins, then next is asked.
 */
public class UrlInterceptor implements IUrlInterceptor {

    private final List<IUrlInterceptor> interceptors;

    private UrlInterceptor(Builder builder) {
        // The list is copied, so interceptors added to the builder after build do not change this
        // chain.
        interceptors = new ArrayList<>(builder.interceptors);
    }

    @Override
    public boolean intercept(IContextProvider contextProvider, String url, String webViewUrl, IUrlInterceptor next) {
        // An empty url is handled by nobody, not even next.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (IUrlInterceptor it : interceptors) {
            if (it.intercept(contextProvider, url, webViewUrl, null)) {
                return true;
            }
        }
        return next != null && next.intercept(contextProvider, url, webViewUrl, null);
    }

    public static class Builder {
        private final List<IUrlInterceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(IUrlInterceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public UrlInterceptor build() {
            return new UrlInterceptor(this);
        }
    }
}
