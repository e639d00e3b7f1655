/*
 * Backs the image picker grid, where each entry is either the "CAMERA" marker or a local file
 * path. The marker is drawn as a camera cell that hands the tap to the caller's listener; a path
 * is drawn through ImageLoader with a check box. The selection lives in the adapter's own list
 * rather than in the views, so getView re-checks recycled cells from it. getSelectedImages returns
 * that same list, in the order taps added the paths.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The gallery grid: the "CAMERA" entry is the camera cell, every other entry a local image path
 * that a tap selects or unselects, up to maxCount images.
 */
public class ImageGridAdapter extends ItemsAdapter<String> {
	private final Context context;
	private final int maxCount;
	private final View.OnClickListener cameraListener;
	/**
	 * Holds paths in tap order; cell taps never grow it past maxCount.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();

	public ImageGridAdapter(Context context, ArrayList<String> paths, int maxCount,
			View.OnClickListener cameraListener) {
		super(paths);
		this.context = context;
		this.maxCount = maxCount;
		this.cameraListener = cameraListener;
	}

	public ArrayList<String> getSelectedImages() {
		return selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.gallery_grid_item, parent, false);
		ImageView image = (ImageView) cell.findViewById(R.id.gallery_image);
		final CheckBox check = (CheckBox) cell.findViewById(R.id.gallery_check);
		final String path = items.get(position);
		if ("CAMERA".equals(path)) {
			image.setImageResource(android.R.drawable.ic_menu_camera);
			// The camera cell returns early with its check box hidden, so image cells must show
			// the box again below.
			check.setVisibility(View.GONE);
			cell.setOnClickListener(cameraListener);
			return cell;
		}
		// Entries are plain file system paths, so the file scheme is put in front for the loader.
		ImageLoader.getInstance().displayImage("file://" + path, image);
		check.setVisibility(View.VISIBLE);
		check.setChecked(selected.contains(path));
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < maxCount) {
					selected.add(path);
				} else {
					Toast.makeText(context, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT)
							.show();
				}
				check.setChecked(selected.contains(path));
			}
		});
		return cell;
	}
}
