/*
 * Shows a centred spinner and loading text in place of a screen's content. attachView hides the
 * content and shows this view. loadPage swaps this view for the loaded page.
 */
package com.mirizo.winbei.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress spinner with "加载中..." shown while a screen's content loads. The content attached to
 * it stays hidden until loadPage reports the page loaded.
 */
public class LoadingView extends LinearLayout {
	private View content;

	/**
	 * The progress bar and text are built in code, so a layout only needs to declare this view.
	 */
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		addView(text);
	}

	/** Hides the content until it has loaded. */
	public void attachView(View content) {
		// Kept as a reference. Its visibility is only changed here.
		this.content = content;
		content.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}

	/** The page has loaded: it is shown in place of this view. */
	public void loadPage(WebView webView) {
		setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}
}
