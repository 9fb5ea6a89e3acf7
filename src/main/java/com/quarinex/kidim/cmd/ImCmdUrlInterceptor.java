package com.quarinex.kidim.cmd;

import android.content.Context;

import com.quarinex.router.Router;
import com.quarinex.router.core.RouteUri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.renvorio.UrlInterceptor;

/**
 * Takes the links whose cmd is a chat key (in pages, pay results, pushes) and opens them through
 * the router, where the chat screens and ChatRouteHandler answer them; other links go to next.
 */
public class ImCmdUrlInterceptor implements UrlInterceptor {

    private static final Set<String> IM_CMDS = new HashSet<>(Arrays.asList("imktalk", "imconversation",
            "noticonversation", "newimmsgbox", "immsgbox", "imconversationlist", "immychildconsultant",
            "mychildconsultantchat"));

    @Override
    public boolean intercept(InterceptorHost host, String uri, String from, UrlInterceptor next) {
        Context context = host == null ? null : host.provideContext();
        if (context != null && uri != null && IM_CMDS.contains(RouteUri.parse(uri).getKey())) {
            return Router.getInstance().open(context, uri, null);
        }
        return next != null && next.intercept(host, uri, from, null);
    }
}
