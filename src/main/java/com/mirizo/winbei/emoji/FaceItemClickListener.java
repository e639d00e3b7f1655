/*
 * Callback through which the face grid reports a chosen face or a delete press.
 */
package com.mirizo.winbei.emoji;

public interface FaceItemClickListener {
	/**
	 * index points into EmojiData.FACES and EmojiData.faceNames.
	 */
	void onFaceClick(int index);

	/**
	 * The delete cell at the end of each page.
	 */
	void onDeleteClick();
}
