/*
 * Watches inserts into a SpanEditText without changing them.
 */
package com.mirizo.winbei.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets all input through and tells the edit text's listener when a single '@' is typed, so a user
 * can be picked for the mention.
 */
class SpanInputFilter implements InputFilter {
	final SpanEditText editText;

	SpanInputFilter(SpanEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// Only a one-character insert counts, so pasting text that contains '@' does not trigger
		// the listener.
		if (end - start == 1 && source.charAt(start) == '@' && editText.inputListener != null) {
			editText.inputListener.onATInput();
		}
		// Returning null keeps the source text as it is.
		return null;
	}
}
