/*
 * Mirrors WebView loading progress into the host WBWebView's progress bar.
 */
package com.mirizo.winbei.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in WBWebView's progress bar, hidden once loaded.
 */
class ProgressChromeClient extends WebChromeClient {
	final WBWebView webView;

	ProgressChromeClient(WBWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		webView.progressBar.setProgress(newProgress);
		// At 100 the bar hides; any lower value, as when a new load starts, shows it again.
		webView.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		super.onProgressChanged(view, newProgress);
	}
}
