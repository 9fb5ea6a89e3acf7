/*
 * Routing entry activity that reads deep-link control parameters before the base
 * RouterCenterActivity runs. onCreate pulls view_url and tracker_info from the lmLinkProperties
 * extra and saves them before calling super.onCreate. route then swaps the Intent for one whose
 * data is view_url, sends a tracking event built from the eventId and parameter values inside
 * tracker_info, and delegates to super.route. extractQueryParam pulls out and URL-decodes one
 * query value.
 */
package com.quarinex.freshlegend.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.router.RouterCenterActivity;
import com.microquation.linkedme.android.util.LinkProperties;

import app.core.Internal;

import util.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppRouterCenterActivity extends RouterCenterActivity {

    String viewUrl = null;
    private String trackerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (null != linkProperties) {
                HashMap<String, String> map = linkProperties.getControlParams();
                viewUrl = map.get("view_url");

                trackerInfo = map.get("tracker_info");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void route(boolean byBrand) {

        //用深度链接中的 view_url 替换原始 Intent
        if (viewUrl != null) {
            // The new Intent carries only the data URI; extras and action from the launching
            // Intent are dropped.
            Intent intent = new Intent();
            intent.setData(Uri.parse(viewUrl));
            setIntent(intent);
        }
        if(!TextUtils.isEmpty(trackerInfo)){
            String eventId = extractQueryParam(trackerInfo,"eventId");
            String parameter = extractQueryParam(trackerInfo,"parameter");
            Internal.getInstance().getTrackClient().trackEvent("001","10000","","",eventId,parameter);
        }

        super.route(byBrand);
    }

    public static String extractQueryParam(String url, String paramName) {
        if(TextUtils.isEmpty(url)  || TextUtils.isEmpty(paramName)){
            return ViewUtils.emptyIfNull(null);
        }

        // The name is matched case-insensitively anywhere in the string; e.g. "a=1&eventId=x%20y"
        // with "eventId" gives group 2 "x%20y", which decodes to "x y". An undecodable value is
        // returned raw.
        String regex = "(" + paramName + "=([^&#]*))";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            String encodedValue = matcher.group(2);
            // 对提取的值进行decode
            try {
                return URLDecoder.decode(encodedValue, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return encodedValue; // 返回未解码的值
            }
        } else {
            return ""; // 如果没有找到参数，返回空字符串
        }
    }

}
