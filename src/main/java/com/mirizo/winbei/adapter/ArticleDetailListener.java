/*
 * Callbacks for taps in the article detail list: open an article or a user, or load forwards or
 * comments.
 */
package com.mirizo.winbei.adapter;

import com.mirizo.winbei.object.UserSimple;

/**
 * Taps inside the article detail list.
 */
public interface ArticleDetailListener {
	void openArticle(int id);

	void openUserCenter(UserSimple user);

	void loadForwards();

	void loadComments();
}
