/*
 * Routes link taps in the my-stocks WebView. App links are handled by WebClient as usual, and
 * every other URL goes to MyStockFragment.openMarketPage instead of loading in place.
 */
package com.mirizo.winbei.fragment;

import android.webkit.WebView;

import com.mirizo.winbei.widget.WBWebView;
import com.mirizo.winbei.widget.WebClient;

/**
 * The my-stocks page keeps its place: a link on it opens in a market page, and the list reloads
 * when that page returns (request 818). App links (winbei://) work as in any WBWebView.
 */
class MyStockWebViewClient extends WebClient {
	final MyStockFragment fragment;

	MyStockWebViewClient(MyStockFragment fragment, WBWebView webView) {
		super(webView, webView);
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!super.shouldOverrideUrlLoading(view, url)) {
			fragment.openMarketPage(url);
		}
		// Always true, so the WebView itself never navigates away from the list.
		return true;
	}
}
