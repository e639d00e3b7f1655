/*
 * WebClient passes the last path segment of a page's share link, which may be null.
 */
package com.mirizo.winbei.widget;

/**
 * Told when a page in a WBWebView asks to share, with the target (qq, qzone, weixin, wxtimeline,
 * weibo, message).
 */
public interface OnShareClickListener {
	void onShareClick(String target);
}
