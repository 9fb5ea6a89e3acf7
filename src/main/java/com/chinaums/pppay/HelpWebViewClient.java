/*
 * WebView client for the help screen: any SSL error cancels the load, and every link is loaded
 * into the same WebView instead of being handed to another app.
 */
package com.chinaums.pppay;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	
	private final HelpActivity activity;
	
	HelpWebViewClient(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
