/*
 * Turns a grid cell click into a listener call: the delete position goes to onDeleteClick, and
 * other cells map their drawable id back to a face index.
 */
package com.mirizo.winbei.emoji;

import android.view.View;
import android.widget.AdapterView;

/**
 * The last cell of a page is delete; empty cells (0) do nothing.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final FaceGridView gridView;

	ItemClickListener(FaceGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (gridView.listener == null)
			return;
		// The delete cell sits at the index equal to the page's item count, right after the faces.
		if (position == (int) gridView.getPageItemCount()) {
			gridView.listener.onDeleteClick();
			return;
		}
		int resId = (Integer) parent.getAdapter().getItem(position);
		// A linear search over FACES. A resId of 0 ends the loop at once, and an id not found in
		// FACES calls nothing.
		for (int i = 0; resId != 0 && i < EmojiData.FACES.length; i++) {
			if (EmojiData.FACES[i] == resId) {
				gridView.listener.onFaceClick(i);
				break;
			}
		}
	}
}
