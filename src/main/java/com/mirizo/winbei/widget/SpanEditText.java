/*
 * An EditText whose input always passes through a SpanInputFilter. When built from XML it also
 * gets a length cap read from the first SpanEditText styleable attribute, or Integer.MAX_VALUE
 * when that is unset. The input listener is only kept in a package-visible field here.
 */
package com.mirizo.winbei.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mirizo.winbei.R;

public class SpanEditText extends EditText {
	
	private Context context;
	OnInputListener inputListener;
	
	public SpanEditText(Context context) {
		super(context);
		this.context = context;
		setFilters(new InputFilter[]{new SpanInputFilter(this)});
	}
	
	public SpanEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typeArray = this.context.obtainStyledAttributes(attrs, R.styleable.SpanEditText);
		setInputFilter(typeArray.getInteger(0, Integer.MAX_VALUE));
		typeArray.recycle();
	}
	
	public SpanEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typeArray = this.context.obtainStyledAttributes(attrs, R.styleable.SpanEditText);
		setInputFilter(typeArray.getInteger(0, Integer.MAX_VALUE));
		typeArray.recycle();
	}
	
	/**
	 * Replaces the whole filter array, so each call keeps the span filter first and resets the cap
	 * to the given length.
	 */
	public void setInputFilter(int length) {
		setFilters(new InputFilter[]{new SpanInputFilter(this), new InputFilter.LengthFilter(length)});
	}
	
	public void setOnATInputListener(OnInputListener inputListener) {
		this.inputListener = inputListener;
	}

}
