/*
 * Finishes the write screen after a comment is posted: it closes the wait dialog, bumps the cached
 * count, and returns the comment to the caller under the extra key CommentsObject with RESULT_OK.
 */
package com.mirizo.winbei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mirizo.winbei.core.JsonReplyHandler;
import com.mirizo.winbei.object.CommentsObject;

import cz.msebera.android.httpclient.Header;

/**
 * The posted comment comes back: the cached comment count goes up and the caller gets the
 * comment.
 */
class CommentCallback extends JsonReplyHandler<CommentsObject> {
	final WriteArticleActivity activity;

	CommentCallback(WriteArticleActivity activity) {
		super(CommentsObject.class);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response,
			CommentsObject comment) {
		// The dialog closes first on both paths, so a failure leaves the screen usable for another
		// try.
		activity.loadingDialog.dismiss();
		activity.incrementCommentsCount();
		Toast.makeText(activity, "评论成功!", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CommentsObject", comment);
		intent.putExtras(bundle);
		// setResult must come before finish for the caller's onActivityResult to receive the
		// comment.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String response,
			CommentsObject comment) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "评论失败，请稍候再试!", Toast.LENGTH_SHORT).show();
	}
}
