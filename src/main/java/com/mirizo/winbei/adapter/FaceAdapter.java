/*
 * Grid adapter for one emoji page. Each cell is a plain ImageView sized from a resource, showing
 * the drawable id at its position or nothing for 0.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirizo.winbei.R;

/**
 * One page of the emoji grid: each item is a drawable id, 0 for an empty cell.
 */
public class FaceAdapter extends BaseAdapter {
	private final Context context;
	private final int[] faces;
	private final int size;

	public FaceAdapter(Context context, int[] faces) {
		this.context = context;
		this.faces = faces;
		// Read once and used as every cell's height in pixels; cells take the full width.
		this.size = context.getResources().getInteger(R.integer.smiley_size);
	}

	@Override
	public int getCount() {
		return faces.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable id boxed as an Integer.
		return faces[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		// Clearing the drawable for 0 matters, because a recycled cell would otherwise keep the
		// face it showed last.
		if (faces[position] != 0)
			imageView.setImageResource(faces[position]);
		else
			imageView.setImageDrawable(null);
		return imageView;
	}
}
