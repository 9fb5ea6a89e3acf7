/*
 * Route handler that checks the web URL in the request extras under "key_web_url". If that URL's
 * query has cmd=kworderlist, it starts a new route built from the whole URL and stops the current
 * one. A missing bundle, an empty URL or any other cmd lets the request continue.
 */
package router.intercept;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.router.Router;

import java.util.Map;

import uriutil.UriUtils;
import router.handler.RouteHandler;
import router.request.RouteRequest;
import router.callback.RouteCallback;

/**
 * 拦截kworderlist命令，直接打开该地址
 */
public class OrderListInterceptor implements RouteHandler {

    @Override
    public void intercept(Context context, RouteRequest request, RouteCallback callback) {
        Bundle extras = request.getExtras();
        if (extras != null) {
            String url = request.getExtras().getString("key_web_url");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Map<String, String> params = UriUtils.getQueryParams(uri);
                if (params != null && "kworderlist".equals(params.get("cmd"))) {
                    // The full URL, query included, becomes the new route. onInterrupt(null) then
                    // ends the original request without passing it along.
                    Router.getInstance().build(url).navigate(context);
                    callback.onInterrupt(null);
                    return;
                }
            }
        }
        callback.onContinue(request);
    }
}
