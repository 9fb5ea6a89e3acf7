/*
 * Shows an agreement or help page in a WebView. The screen gets a back button and a title,
 * configures the WebView, and then picks the title string and page to load from the helpCode
 * intent extra. Codes 100 and 101 share one page with different titles, and 102 to 107 each load
 * their own page. Any other code leaves the title as the layout set it and loads no page.
 */
package com.chinaums.pppay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class HelpActivity extends BaseCouponActivity {
    
    ImageView returnButton;
    TextView titleView;
    WebView webView;
    
    @Override
    protected void initActivity(final Bundle bundle) {
        super.initActivity(bundle);
        setContentView(R.layout.activity_help_protocal);
        this.returnButton = (ImageView) findViewById(R.id.uptl_return);
        // The back button is made visible here and finishes the activity through
        // BackClickListener.
        this.returnButton.setVisibility(View.VISIBLE);
        this.returnButton.setOnClickListener(new BackClickListener(this));
        this.titleView = (TextView) findViewById(R.id.uptl_title);
        this.titleView.setTextSize(17);
        this.webView = (WebView) findViewById(R.id.help_webview);
        final WebSettings webSetting = this.webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Cached copies are used when present, even if expired, and the network only when nothing
        // is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // JavaScript and DOM storage are enabled so the loaded pages can run scripts and keep
        // local storage.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setSavePassword(false);
        // HelpWebViewClient keeps link navigation inside this WebView and cancels loads that hit
        // SSL errors.
        this.webView.setWebViewClient(new HelpWebViewClient(this));
        String url = "http://www.chinaums.com/static/kjzf.html";
        // A missing extra defaults to 0, which matches no case below.
        final int helpCode = getIntent().getIntExtra("helpCode", 0);
        switch (helpCode) {
            // Agreement codes 100 and 101 load the same page and differ only in title.
            case 100:
                this.titleView.setText(getResources().getString(
                        R.string.ppplugin_user_agreement_prompt));
                webView.loadUrl(url);
                break;
            case 101:
                this.titleView.setText(getResources().getString(
                        R.string.ppplugin_quickpay_agreement_prompt));
                webView.loadUrl(url);
                break;
            // Code 103 is the one PopupHelpListener sends.
            case 103:
                this.titleView.setText(getResources().getString(
                        R.string.ppplugin_payhelp_title));
                webView.loadUrl("https://www.chinaums.com/Info/2882703");
                break;
            case 104:
                this.titleView
                        .setText(getResources()
                                .getString(
                                        R.string.ppplugin_input_agreement_link_prompt));
                webView.loadUrl("https://www.chinaums.com/Info/3695656");
                break;
            case 105:
                this.titleView
                        .setText(getResources()
                                .getString(
                                        R.string.ppplugin_input_agreement_link_prompt_ums_private));
                webView.loadUrl("https://www.chinaums.com/Info/3695702");
                break;
            case 106:
                this.titleView
                        .setText(getResources()
                                .getString(
                                        R.string.ppplugin_input_agreement_link_prompt_qmf_account_pay));
                webView.loadUrl("https://www.chinaums.com/Info/3695834");
                break;
            case 107:
                this.titleView
                .setText(getResources()
                        .getString(
                                R.string.ppplugin_input_agreement_link_prompt_customer_equity));
                webView.loadUrl("https://www.chinaums.com/Info/3695732");
                break;
            // Code 102 shares the help title with 103 but loads a different page.
            case 102:
                this.titleView.setText(getResources().getString(
                        R.string.ppplugin_payhelp_title));
                webView.loadUrl("https://www.chinaums.com/Info/2887616");
                break;
        }
    }
    
}
