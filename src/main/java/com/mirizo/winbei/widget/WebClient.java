/*
 * Holds two WBWebView references: host supplies the listeners and the navigation helpers, and
 * webView holds the loading state and the pendingCalls title cache that TitleHandler fills.
 * loading is true from onPageStarted until onPageFinished.
 */
package com.mirizo.winbei.widget;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

/**
 * WBWebView's client. Pages reach the app through links of the form winbei://ACTION/VALUE:
 * share/TARGET, chatroom/ROOM_ID, user/USER_ID and contest/IS_OPEN; other links load in place.
 * A page that finishes loading reports its document title, unless it was reached by going back
 * (the title set by its script is restored then) or its script set one.
 */
public class WebClient extends UrlClient {
	final WBWebView host;
	final WBWebView webView;

	public WebClient(WBWebView host, WBWebView webView) {
		this.host = host;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (!"winbei".equals(uri.getScheme())) {
			return false;
		}
		String action = uri.getHost();
		// Only the last path segment is read, so a user link whose path is 42 yields 42.
		String value = uri.getLastPathSegment();
		if ("share".equals(action)) {
			if (host.shareListener != null) {
				host.shareListener.onShareClick(value);
			}
		} else if ("chatroom".equals(action)) {
			// A missing or non-numeric id makes parseInt throw NumberFormatException; the same
			// holds for user and contest.
			host.openChatRoom(host.getContext(), Integer.parseInt(value));
		} else if ("user".equals(action)) {
			host.openUserCenter(host.getContext(), Integer.parseInt(value));
		} else if ("contest".equals(action)) {
			host.openContestAccount(host.getContext(), Integer.parseInt(value));
		}
		// Every winbei link is consumed, including unknown actions, which do nothing.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		webView.loading = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.loading = false;
		// active false, set when going back, suppresses one report, and a URL already in
		// pendingCalls keeps its script title.
		if (active && host.chromeClientListener != null && !webView.pendingCalls.containsKey(url)) {
			host.chromeClientListener.onTitleChanged(view.getTitle(), null);
		}
		// Reset so that only the one load after setActive(false) is skipped.
		active = true;
	}
}
