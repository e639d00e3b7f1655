package com.mirizo.winbei.widget;

/**
 * Marks a host that handles the back key for its WBWebView; WBWebView keeps it and calls nothing
 * on it.
 */
public interface OnWebBackPressedListener {
}
