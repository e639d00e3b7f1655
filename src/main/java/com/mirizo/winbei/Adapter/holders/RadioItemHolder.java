/*
 * Plain holder for a row's root view, title and radio button; the constructor ignores its
 * GenderListAdapter argument.
 */
package com.mirizo.winbei.Adapter.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirizo.winbei.Adapter.GenderListAdapter;

public class RadioItemHolder {
	public RadioItemHolder(GenderListAdapter genderListAdapter) {
		
	}
	public TextView titleView;
	public RadioButton radioButton;
	public View rootView;
}
