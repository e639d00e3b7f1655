/*
 * WebClient passes a null subtitle; TitleHandler passes the script's pair.
 */
package com.mirizo.winbei.widget;

/**
 * Told the title and subtitle a page in a WBWebView shows.
 */
public interface OnWebChromeClientListener {
	void onTitleChanged(String title, String subTitle);
}
