/*
 * Binds FaceInputListener to the write screen's content box and its emojiNames list.
 */
package com.mirizo.winbei.view;

/**
 * Inserts the face at the cursor of the article text; the delete cell deletes like backspace.
 */
class FaceItemClickListener extends FaceInputListener {
	FaceItemClickListener(WriteArticleActivity activity) {
		super(activity.contentEditText, activity.emojiNames);
	}
}
