/*
 * Reply handler for a comment posted from ArticleDetailActivity. It shares the activity's comments
 * list with ArticleCommentsHandler, and the first-item article with the recommend handler. Either
 * outcome dismisses the loading dialog and shows a toast.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.core.ArticleCache;
import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CommentsObject;

import cz.msebera.android.httpclient.Header;

/**
 * The posted comment comes back: it goes first in the comments, the article counts one more and
 * the caller gets the changed article.
 */
class ArticleSendCommentHandler extends JsonReplyHandler<CommentsObject> {
	final ArticleDetailActivity activity;

	ArticleSendCommentHandler(ArticleDetailActivity activity) {
		super(CommentsObject.class);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			CommentsObject comment) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "评论成功!", Toast.LENGTH_SHORT).show();
		// A null comment still counts: the article's total goes up even though nothing is added to
		// the list.
		if (comment != null)
			activity.comments.add(0, comment);
		if (activity.items.size() > 0 && activity.items.get(0) instanceof ArticleObject) {
			ArticleObject article = (ArticleObject) activity.items.get(0);
			// The count changes only when the article is loaded as item 0. For example, 7 comments
			// becomes 8, and the article is then cached under key 1.
			article.setCommentsCount(article.getCommentsCount() + 1);
			activity.finishWithArticle(false);
			ArticleCache.saveArticle(activity, 1, article);
		}
		// Only the comments tab (type 2) is drawn again. On the forwards tab the new comment waits
		// at the head of the stored list.
		if (activity.listType == 2)
			activity.refreshList(activity.comments);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			CommentsObject comment) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "评论失败，请稍候再试!", Toast.LENGTH_SHORT).show();
	}
}
