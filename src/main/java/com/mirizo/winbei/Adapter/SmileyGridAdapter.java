/*
 * Supplies a grid of emoji images for picking. The count comes from the smile_texts string array,
 * while each cell's image is decoded from SmileyParser.emojiResIds at the same position and scaled
 * to a square of smileySize pixels.
 */
package com.mirizo.winbei.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.SmileyParser;

public class SmileyGridAdapter extends BaseAdapter {

	/**
	 * Replaced in the constructor by the smiley_size integer resource.
	 */
	int smileySize = 40;

	private LayoutInflater inflater;
	private String[] smileTexts;
	private Context context;

	public SmileyGridAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		smileTexts = context.getResources().getStringArray(R.array.smile_texts);

		smileySize = this.context.getResources().getInteger(R.integer.smiley_size);
	}

	@Override
	public int getCount() {
		// getView indexes SmileyParser.emojiResIds by the same position, so that array must be at
		// least as long as smile_texts.
		return smileTexts.length;
	}

	@Override
	public Object getItem(int position) {
		// Both item and id are just the position; callers map it back to smile_texts themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmileyViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout parameters are not applied.
			convertView = inflater.inflate(R.layout.gridview_list_item, null);
			holder = new SmileyViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.gridview_img);

			convertView.setTag(holder);
		} else {
			holder = (SmileyViewHolder) convertView.getTag();
		}

		// Decoded from resources on every bind, including for recycled cells, then scaled to
		// smileySize by smileySize.
		Bitmap rawImage = BitmapFactory.decodeResource(context.getResources(), SmileyParser.emojiResIds[position]);

		holder.imageView.setImageBitmap(
				BitmapHelper.scaleBitmap(rawImage, smileySize, smileySize));

		return convertView;
	}

}
