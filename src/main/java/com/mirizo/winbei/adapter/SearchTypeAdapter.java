/*
 * A plain ArrayAdapter that draws each type through toString, using the platform's spinner layouts
 * for the closed spinner and for the drop-down list.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The search type names of the search screen's spinner.
 */
public class SearchTypeAdapter extends ArrayAdapter<Object> {

	public SearchTypeAdapter(Context context, ArrayList<Object> types) {
		super(context, android.R.layout.simple_spinner_item, types);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
