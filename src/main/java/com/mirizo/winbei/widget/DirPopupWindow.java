/*
 * A focusable popup over a caller-supplied content view that must contain a ListView with id
 * id_list_dir. The anonymous adapter reads straight from dirs, and the click listener looks up the
 * folder by position in that same list. The listener is set after construction and may be absent.
 */
package com.mirizo.winbei.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.ImageFloder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The folder list of the gallery: each folder with its first image, name and image count. A tap
 * hands the folder to the DirSelectListener.
 */
public class DirPopupWindow extends PopupWindow {
	private final List<ImageFloder> dirs;
	private DirSelectListener dirSelectListener;

	public DirPopupWindow(final Context context, int width, int height,
			final List<ImageFloder> dirs, View contentView) {
		// true makes the popup focusable, so it receives key events such as back.
		super(contentView, width, height, true);
		this.dirs = dirs;
		// PopupWindow needs a background so that outside touches and back dismiss it on older
		// platform versions.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
		ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return dirs.size();
			}

			@Override
			public Object getItem(int position) {
				return dirs.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row and inflates only when none is offered.
				View row = convertView != null ? convertView : LayoutInflater.from(context)
						.inflate(R.layout.list_dir_item, parent, false);
				ImageFloder folder = dirs.get(position);
				ImageLoader.getInstance().displayImage("file://" + folder.getFirstImagePath(),
						(ImageView) row.findViewById(R.id.dir_image));
				((TextView) row.findViewById(R.id.dir_name)).setText(folder.getName());
				((TextView) row.findViewById(R.id.dir_count)).setText(folder.getCount() + "张");
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks made before a listener is set are ignored.
				if (dirSelectListener != null)
					dirSelectListener.onDirSelected(DirPopupWindow.this.dirs.get(position));
			}
		});
	}

	public void setOnDirSelectListener(DirSelectListener listener) {
		dirSelectListener = listener;
	}
}
