/*
 * Receives a link handed over by the LinkedMe client, forwards it to the app and closes itself
 * right away. onCreate pulls the link properties and reads the "view_url" control parameter. It
 * rewrites the URL's scheme through getParam and processOuterUrl, passes the result to the
 * manager's callback and reports "tracker_info" through the track client. Finally it turns
 * immediate handling off and calls finishHandle.
 */
package com.quarinex.linkedme;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.base.KidBaseActivity;
import com.microquation.linkedme.android.util.LinkProperties;

import app.core.Internal;

import deeplink.LinkedMeClient;

import util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 此Activity作为linkedme sdk的中间层
 */
public class LinkedMeMiddleActivity extends KidBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                HashMap<String, String> controlParams = linkProperties.getControlParams();
                String webUrl = controlParams.get("view_url");
                if (!TextUtils.isEmpty(webUrl)) {
                    String scheme = getParam(webUrl, "scheme");
                    String url = processOuterUrl(webUrl, TextUtils.isEmpty(scheme) ? "http" : scheme);
                    if (LinkedMeManager.getInstance().getCallback() != null) {
                        LinkedMeManager.getInstance().getCallback().openUrl(this, url);
                    }
                    dealTrackInfo(controlParams.get("tracker_info"));
                }
                // Runs whenever link properties exist, even if view_url is empty, so handling is
                // released in either case.
                LinkedMeClient.getInstance().setImmediate(false);
                LinkedMeClient.getInstance().finishHandle();
            }
        }
        // finish runs on every path, so this activity never stays open.
        finish();
    }

    /**
     * @param url   原始url
     * @param param 要获取的参数值
     */
    public static String getParam(String url, String param) {
        // Starts empty and is returned unchanged if Uri parsing or the lookup throws.
        String paramValue = "";
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
                return ToastUtil.emptyIfNull("");
            }
            // 截取参数,不管中间顺序,一律支持
            Uri uri = Uri.parse(url);
            paramValue = ToastUtil.emptyIfNull(uri.getQueryParameter(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramValue;
    }

    /**
     * @param url           原始url
     * @param defaultScheme 其他scheme的时候需要转换的，就转换为defaultScheme对应的scheme
     */
    public static String processOuterUrl(String url, String defaultScheme) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only non-http(s) URLs are rebuilt; a null scheme also counts, so "page/x" becomes
        // "http:page/x".
        if (!TextUtils.equals(scheme, "http") && !TextUtils.equals(scheme, "https")) {
            // getSchemeSpecificPart returns the decoded form, so percent-escapes in the original
            // come out decoded in the rebuilt URL.
            String ssp = uri.getSchemeSpecificPart();
            String fragment = uri.getFragment();
            StringBuilder builder = new StringBuilder();
            builder.append(defaultScheme);
            builder.append(":");
            builder.append(ssp);
            if (!TextUtils.isEmpty(fragment)) {
                builder.append("#");
                builder.append(fragment);
            }
            url = builder.toString();
        }
        return url;
    }

    private void dealTrackInfo(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            String eventId = getValueByName(jsonStr, "eventId");
            String parameter = getValueByName(jsonStr, "parameter");
            Internal.getInstance().getTrackClient().trackEvent("001", "10000", "", "", eventId, parameter);
        }
    }

    public static String getValueByName(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return ToastUtil.emptyIfNull(null);
        }
        // name is inserted into the regex as written. The case-insensitive search takes the first
        // "name=value" run, with the value ending at '&' or '#'; for example,
        // "a=1&eventId=click%20x&b=2" yields "click x".
        String reg = "(" + name + "=([^&#]*))";
        Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);

        String value = "";
        if (m.find()) {
            value = m.group(2);
            try {
                // A malformed escape makes decode throw, and the raw undecoded text is then
                // returned.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // do nothing
            }
            return value;
        }
        return "";
    }

}
