/*
 * Subclasses read active; WebClient skips one title report while it is false.
 */
package com.mirizo.winbei.widget;

import android.webkit.WebViewClient;

/**
 * A WebViewClient that can be made inactive for the next page load (going back).
 */
public class UrlClient extends WebViewClient {
	protected boolean active = true;

	public void setActive(boolean active) {
		this.active = active;
	}
}
