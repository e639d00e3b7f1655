/*
 * Callbacks for article list rows; ArticleAdapter supplies the action codes, and user taps pass
 * both the id and the user.
 */
package com.mirizo.winbei.adapter;

import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.UserSimple;

/**
 * Row actions of an article list: 1 forward, 2 comment, 3 recommend, 4 open the article.
 */
public interface ArticleItemListener {
	void onArticleAction(int action, int articleId, ArticleObject article);

	void openUserCenter(int userId, UserSimple user);
}
