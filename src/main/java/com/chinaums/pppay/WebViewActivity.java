/*
 * Shows a web page inside the plugin; only webViewCode 100 loads anything, a coupon detail page
 * built from the couponNo extra. encodeQueryValue URL-encodes the coupon number, which is then put
 * into the link template. In the TEST environment the host comes from a system property instead.
 * The WebView is kept from loading any link that CardNumFormatter.isSpecialUrl accepts.
 */
package com.chinaums.pppay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.util.CardNumFormatter;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewActivity extends BaseCouponActivity {
    ImageView returnButton;
    TextView titleText;
    WebView webView;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_webview);

        returnButton = (ImageView) findViewById(R.id.uptl_return);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.uptl_title);

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSet = webView.getSettings();
        webSet.setAllowFileAccess(true);
        webSet.setBuiltInZoomControls(false);
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A cached copy is used whenever one is present, even if stale, and the network is used
        // only on a cache miss.
        webSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSet.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSet.setJavaScriptEnabled(true);
        webSet.setSavePassword(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link. Other links fall through
                // to the default, which lets the WebView load them.
                boolean isSpecialUrl = CardNumFormatter.isSpecialUrl(url);
                if (isSpecialUrl) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


        // Codes other than 100, including a missing extra (read as 0), set no title and load
        // nothing.
        int temp = getIntent().getIntExtra("webViewCode", 0);
        if (temp == 100) {
            titleText.setText(getResources().getString(R.string.ppplugin_webview_title_coupon));

            String couponNo = "";
            if (getIntent().hasExtra("couponNo")) {
                couponNo = getIntent().getStringExtra("couponNo");
            }

            // A missing or empty couponNo loads no page and shows a toast instead.
            if (!PayUtils.isEmpty(couponNo)) {
                String couponLink = "http://m.shop.example/index.php/mp/eventdetail?cno=%s";

                if (EnvConfig.EnvUrls.TEST.equals(PayUtils.currentEnv)) {
                    // The host can be set (pppay.testCouponHost), e.g. to this machine's stand-in.
                    couponLink = "http://" + System.getProperty("pppay.testCouponHost", "203.0.113.53:25614")
                            + "/index.php/mp/eventdetail?cno=%s";
                }
                // Example: couponNo "A B&1" is encoded to "A+B%261", so spaces and ampersands
                // cannot break the cno parameter.
                couponLink = String.format(couponLink, encodeQueryValue(couponNo));
                webView.loadUrl(couponLink);
            } else {
                ToastUtils.show(this, "优惠券信息缺失！");
            }
        }
    }

    /**
     * UTF-8 is always available in Java, so the catch only wraps a checked exception that does not
     * occur in practice.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
