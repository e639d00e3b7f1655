/*
 * Called by the comment input when '@' is typed. It starts UserSelectActivity with request code 0,
 * so the picked user comes back through ArticleDetailActivity's result callback.
 */
package com.mirizo.winbei.view;

import android.content.Intent;

import com.mirizo.winbei.widget.OnInputListener;

/**
 * A typed '@' opens the user picker; the picked name then replaces the '@' (request 0).
 */
class ArticleAtInputListener implements OnInputListener {
	final ArticleDetailActivity activity;

	ArticleAtInputListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onATInput() {
		activity.startActivityForResult(new Intent(activity, UserSelectActivity.class), 0);
	}
}
