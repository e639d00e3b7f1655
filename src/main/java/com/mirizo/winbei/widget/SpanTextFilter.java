/*
 * Rewrites text set on a SpanTextView: each tag in the inserted text is replaced by its inner
 * name, which carries a ClickableSpan reporting the uid or stock code. Text without tags passes
 * unchanged.
 */
package com.mirizo.winbei.widget;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows text the way AdManager.formatContent does, without the <at> and <stock> tags, and makes
 * each tagged name clickable for the view's OnTextClickListener.
 */
class SpanTextFilter implements InputFilter {
	/**
	 * Groups 1 and 2 hold an at tag's numeric uid and name, groups 3 and 4 a stock tag's code and
	 * name; each match sets only one pair.
	 */
	private static final Pattern TAG = Pattern
			.compile("<at uid=\"(\\d+)\">(.*?)</at>|<stock code=\"([^\"]*)\">(.*?)</stock>");

	final SpanTextView view;

	SpanTextFilter(SpanTextView view) {
		this.view = view;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		CharSequence text = source.subSequence(start, end);
		Matcher matcher = TAG.matcher(text);
		// With no tags, null leaves the source as it is.
		if (!matcher.find())
			return null;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int last = 0;
		do {
			// Copies the plain text between the previous tag and this one.
			builder.append(text.subSequence(last, matcher.start()));
			final boolean isUser = matcher.group(1) != null;
			final String value = isUser ? matcher.group(1) : matcher.group(3);
			int spanStart = builder.length();
			builder.append(isUser ? matcher.group(2) : matcher.group(4));
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// The flag is set before the listener check, so a tap on a name is consumed
					// even when there is no listener.
					view.consumeTouch = true;
					if (view.textClickListener == null)
						return;
					if (isUser)
						view.textClickListener.onUserClick(Integer.parseInt(value));
					else
						view.textClickListener.onStockClick(value);
				}
			}, spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			last = matcher.end();
		} while (matcher.find());
		// Appends the tail after the last tag: "hi <at uid="7">Ann</at>!" becomes "hi Ann!" with
		// Ann clickable for uid 7.
		builder.append(text.subSequence(last, text.length()));
		return builder;
	}
}
