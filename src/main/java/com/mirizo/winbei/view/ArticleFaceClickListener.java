/*
 * Binds FaceInputListener to ArticleDetailActivity's comment input box and its list of emoticon
 * names.
 */
package com.mirizo.winbei.view;

/**
 * Inserts the face at the cursor of the comment input; the delete cell deletes like backspace.
 */
class ArticleFaceClickListener extends FaceInputListener {
	ArticleFaceClickListener(ArticleDetailActivity activity) {
		super(activity.inputEditText, activity.emoticonNames);
	}
}
