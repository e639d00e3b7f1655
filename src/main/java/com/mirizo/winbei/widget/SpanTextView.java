/*
 * A TextView that filters its text through a SpanTextFilter and handles span clicks with
 * LinkMovementMethod. Its touch result comes from consumeTouch rather than from the superclass.
 */
package com.mirizo.winbei.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mirizo.winbei.listener.OnTextClickListener;
import com.mirizo.winbei.util.AdManager;

public class SpanTextView extends TextView {
	
	OnTextClickListener textClickListener;
	
	AdManager ads = AdManager.getInstance();
	
	private boolean interceptTouch = true;
	
	boolean consumeTouch;
	
	public SpanTextView(Context context) {
		super(context);
		init();
	}
	
	public SpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setFilters(new InputFilter[]{new SpanTextFilter(this)});
		// Tag spans are clicked through the movement method; onTouchEvent reports only those.
		setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public boolean hasFocusable() {
		// Setting a movement method makes a TextView focusable; this override always reports that
		// nothing here can take focus.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// Cleared before each event; if something sets it during super.onTouchEvent, the event
		// counts as handled. interceptTouch never changes in this class, so the superclass result
		// is always discarded.
		consumeTouch = false;
		boolean result = super.onTouchEvent(event);
		if (interceptTouch) {
			return consumeTouch;
		}
		return result;
	}

	public void setOnTextClickListener(OnTextClickListener textClickListener) {
		this.textClickListener = textClickListener;
	}

}
