/*
 * Route handler that looks for cmd=openminip in the route path's query. On a match it opens a
 * WeChat mini program through the WeChat SDK and stops the route. Every other path, including a
 * null path, is passed on unchanged. The mini program's user name, path and type all come from the
 * same URL.
 */
package router.intercept;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.freshlegend.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.Internal;

import java.net.URI;
import java.util.Map;

import uriutil.UriUtils;
import router.handler.RouteHandler;
import router.request.RouteRequest;
import router.callback.RouteCallback;

/**
 * 拦截打开小程序
 */
public class MiniProgramInterceptor implements RouteHandler {

    private String appId = "";

    @Override
    public void intercept(Context context, RouteRequest request, RouteCallback callback) {
        if (request.getPath() == null) {
            callback.onContinue(request);
            return;
        }
        // Query params come from the route path itself, not from the request extras.
        Map<String, String> params = UriUtils.getQueryParams(Uri.parse(request.getPath()));
        /** 打开小程序 */
        if (params != null && "openminip".equals(params.get("cmd"))) {
            launchMiniProgram(context, request.getPath(), params.get("mptype"), params.get("username"));
           callback.onInterrupt(null);
           return;
        }
        callback.onContinue(request);
    }


    /**
     * appId is reset to the same constant on every call.
     */
    private void launchMiniProgram(Context context, String url, String mptype, String username) {
        appId = "YOUR_WECHAT_APP_ID";
        if (TextUtils.isEmpty(appId)) {
            if (Internal.getInstance().getToast() != null) {
                ToastUtils.showToast("微信appId错误");
            }
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("抱歉，您还未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;
        try {
            // When both cmd and tocmd are present, the launched path carries tocmd in place of
            // openminip. For example, "p/x?cmd=openminip&tocmd=home" becomes
            // "p/x?cmd=home&tocmd=home". If parsing fails, req.path is left unset.
            URI uri = new URI(replaceCmd(url));
            req.path = uri.getPath() + "?" + uri.getQuery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing or non-numeric mptype makes parseInt throw, and the type falls back to 0.
            req.miniprogramType = Integer.parseInt(mptype);
        } catch (Exception e) {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }

    private String replaceCmd(String url) {
        Uri url_uri = Uri.parse(url);
        return (url_uri != null && !TextUtils.isEmpty(url_uri.getQueryParameter("cmd")) && !TextUtils.isEmpty(url_uri.getQueryParameter("tocmd")) ? url.replace("cmd=openminip", "cmd=" + url_uri.getQueryParameter("tocmd")) : url);
    }
}
