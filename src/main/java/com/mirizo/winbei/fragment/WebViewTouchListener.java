/*
 * Forwards each touch on the invite page to the host activity's gesture detector, then lets the
 * view handle the same touch as well.
 */
package com.mirizo.winbei.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.mirizo.winbei.callback.GestureProvider;

/**
 * Passes touches on the invite page to the host's gesture detector, so a horizontal fling
 * switches tabs; the page still gets every touch.
 */
class WebViewTouchListener implements View.OnTouchListener {
	final InviteDetailFragment fragment;

	WebViewTouchListener(InviteDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((GestureProvider) fragment.getActivity()).getGestureDetector().onTouchEvent(event);
		// The activity must implement GestureProvider, or the cast above fails on the first touch;
		// returning false lets the WebView still scroll and take taps.
		return false;
	}
}
