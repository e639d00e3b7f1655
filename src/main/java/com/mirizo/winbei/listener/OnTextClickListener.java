/*
 * Receives taps on the user and stock tags, as a user id or a stock code.
 */
package com.mirizo.winbei.listener;

/**
 * Taps on the @user and stock tags of a SpanTextView.
 */
public interface OnTextClickListener {
	void onUserClick(int uid);

	void onStockClick(String code);
}
