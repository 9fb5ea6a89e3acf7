/*
 * Exposes payment entry points to JavaScript running in a WebView and sends results back to the
 * page. create2 stores the context in a static field and keeps the handler and WebView on a new
 * instance, replacing any earlier one. The static finish methods and payWithFastPay all read that
 * shared context, so create2 must run before any of them. Each entry point parses a flat JSON
 * object into a Bundle. payWithFastPay attaches a PayWebTask carrying the JS callback name to the
 * WebView and opens QuickPayActivity, while pppayPluginFinish hands the Bundle to QuickPayService
 * under "pay_result" and closes the page.
 */
package com.chinaums.pppay.quickpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsPayBridge {
    
    /**
     * Last bridge built by create2; each call replaces it.
     */
    static JsPayBridge instance ;
    Handler handler = null;
    private WebView webView;

    /**
     * Static so the static JS methods can reach it; every create2 call overwrites it for all
     * bridges.
     */
    static Context appContext = null;
    
    private JsPayBridge(Context ctx, Handler handler , WebView webView) {
        appContext = ctx;

        this.handler = handler;
        this.webView = webView;
    }

    /**
     * Builds a bridge, makes it the shared instance and replaces the shared context used by the
     * static methods.
     */
    public static JsPayBridge create2(Context ctx, Handler handler,WebView webView) {
        instance = new JsPayBridge(ctx, handler,webView);
        return instance;
    }
    

    /**
     * 统一支付插件退出方法
     */
    @JavascriptInterface
    public static void pppayPluginFinish(String args) {

        try {
            Bundle b = new Bundle();
            // JSONObject rejects malformed text with JSONException, caught below. Gson then maps
            // the re-serialized object to String values, so numbers and booleans become text, e.g.
            // {"code":0} gives "0". A nested object or array cannot be read as a String, and that
            // Gson exception is not caught here.
            JSONObject obj = new JSONObject(args);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Map<String, String> param = gson.fromJson(obj.toString(), new TypeToken<Map<String, String>>() {
            }.getType());
            Set<String> keys = param.keySet();
            for (String key : keys) {
                b.putString(key, param.get(key));
            }
            
            Intent intent = new Intent(appContext, QuickPayService.class);
            intent.putExtra("pay_result", b);
            appContext.startService(intent);
            // appContext must be an Activity here; the cast throws otherwise, after the service
            // has already been started.
            Activity activity=(Activity)appContext;
            activity.finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the same steps as the one-argument form on args.
     */
    @JavascriptInterface
    public static void pppayPluginFinish(String args,String args2) {

        try {
            Bundle b = new Bundle();
            JSONObject obj = new JSONObject(args);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Map<String, String> param = gson.fromJson(obj.toString(), new TypeToken<Map<String, String>>() {
            }.getType());
            Set<String> keys = param.keySet();
            for (String key : keys) {
                b.putString(key, param.get(key));
            }
            
            Intent intent = new Intent(appContext, QuickPayService.class);
            intent.putExtra("pay_result", b);
            appContext.startService(intent);
            Activity activity=(Activity)appContext;
            activity.finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static void callJsFunction(Handler handler,final WebView webView,final String functionName,final String arg){
        handler.postDelayed(new Runnable() {
            public void run() {
                 // 转义参数，避免其中的引号或换行破坏或注入JS语句
                 String safeArg = arg == null ? null : arg.replace("\\", "\\\\").replace("'", "\\'")
                         .replace("\n", "\\n").replace("\r", "\\r");
                 // Runs 100 ms after posting, on the given handler's thread; functionName is
                 // inserted as given, without escaping.
                 webView.loadUrl("javascript:"+functionName+"('"+safeArg+"')");
            }
        }, 100);
    }

    /**
     * 支付
     * @param args 支付参数
     * @param callBack JS端回调函数
     */
    @JavascriptInterface
    public void payWithFastPay(String args,String callBack) {

        try {
            Bundle b = new Bundle();
            JSONObject obj = new JSONObject(args);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Map<String, String> param = gson.fromJson(obj.toString(), new TypeToken<Map<String, String>>() {
            }.getType());
            Set<String> keys = param.keySet();
            for (String key : keys) {
                b.putString(key, param.get(key));
            }

            // Added after the page's keys, so these values override any same-named keys sent from
            // JS.
            b.putString("bundleName", AppInfo.bundleName);
            b.putString("callerAppName", AppInfo.callerAppName);
            
            Function function = new Function();
            //设置JS端回调函数
            function.setCallbackName(callBack);
            ((ScanCodePayWebView)webView).payTask = new PayWebTask(appContext,webView,function,b,handler);
            
            Context context = appContext;
            Intent intent = new Intent(context, QuickPayActivity.class);
            intent.putExtra("extra_args", b);
            // NEW_TASK lets startActivity work when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
