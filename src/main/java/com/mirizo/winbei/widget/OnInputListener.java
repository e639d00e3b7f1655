/*
 * Called from SpanInputFilter during filtering, before the '@' lands in the text.
 */
package com.mirizo.winbei.widget;

public interface OnInputListener {
	/**
	 * The user typed '@' into a SpanEditText.
	 */
	void onATInput();
}
