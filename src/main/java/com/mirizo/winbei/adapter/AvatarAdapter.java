/*
 * Grid adapter over GalleryInfoObject avatars. Each cell loads the avatar image and checks its box
 * when the item is selected, reusing recycled cells.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.GalleryInfoObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The grid of default avatars (GalleryInfoObject items); the selected one is checked.
 */
public class AvatarAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Object> avatars;

	public AvatarAdapter(Context context, ArrayList<Object> avatars) {
		this.context = context;
		this.avatars = avatars;
	}

	@Override
	public int getCount() {
		return avatars.size();
	}

	@Override
	public Object getItem(int position) {
		return avatars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with its item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.gallery_grid_item, parent, false);
		// Every item must be a GalleryInfoObject despite the Object list. The check is set both
		// ways, so a recycled cell drops its old state.
		GalleryInfoObject avatar = (GalleryInfoObject) avatars.get(position);
		// No display options are passed, so ImageLoader's default options apply.
		ImageLoader.getInstance().displayImage(avatar.getUrl(),
				(ImageView) cell.findViewById(R.id.gallery_image));
		((CheckBox) cell.findViewById(R.id.gallery_check)).setChecked(avatar.getIsSelect());
		return cell;
	}
}
