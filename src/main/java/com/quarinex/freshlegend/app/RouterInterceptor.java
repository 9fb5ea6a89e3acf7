/*
 * Passes each URL to Router and reports it handled only when navigation returns non-null.
 * webViewUrl and next are never used, so this interceptor never hands the URL on itself.
 */
package com.quarinex.freshlegend.app;

import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.router.Router;
import com.quarinex.router.facade.callback.NavCallback;

public class RouterInterceptor implements IUrlInterceptor {

    @Override
    public boolean intercept(IContextProvider contextProvider, String url, String webViewUrl, IUrlInterceptor next) {

        return Router.getInstance().build(url).navigation(contextProvider.provideContext(),new NavCallback()) != null;
    }
}
