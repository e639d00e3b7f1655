/*
 * Makes a run of text clickable and hands every tap on it, with the tapped widget, to the listener
 * given at construction.
 */
package com.mirizo.winbei.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "请先登录" part of the guest prompt; a tap goes to the login listener.
 */
class LoginSpan extends ClickableSpan {
	final DynamicPageFragment fragment;
	private final View.OnClickListener listener;

	LoginSpan(DynamicPageFragment fragment, View.OnClickListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	}
}
