/*
 * Handles the reply to publishing an article in WriteArticleActivity: on success it closes the
 * dialog, raises the forward count for a forward, and returns the new article to the caller; on
 * failure it stays on the screen.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.ArticleObject;

import cz.msebera.android.httpclient.Header;

/**
 * The posted article comes back: a forward raises the cached forward count; the caller gets
 * isAdd and the new article.
 */
class PublishCallback extends JsonReplyHandler<ArticleObject> {
	final WriteArticleActivity activity;

	PublishCallback(WriteArticleActivity activity) {
		super(ArticleObject.class);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response, ArticleObject article) {
		activity.loadingDialog.dismiss();
		// writeType 1 is a forward; other write types leave the count alone.
		if (activity.writeType == 1)
			activity.incrementForwardCount();
		Toast.makeText(activity, "发表成功!", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The article is passed as Serializable under "ArticleObject", together with isAdd true,
		// for the caller's onActivityResult.
		bundle.putSerializable("ArticleObject", article);
		intent.putExtras(bundle);
		intent.putExtra("isAdd", true);
		// The result is set before finish, so the caller receives RESULT_OK with this intent.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			ArticleObject article) {
		// On failure the screen stays open with its text, so the user can send again.
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "发表失败，请稍候再试!", Toast.LENGTH_SHORT).show();
	}
}
