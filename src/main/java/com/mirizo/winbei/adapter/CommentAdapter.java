/*
 * Binds circle comments into article_comment_item rows, the same layout ArticleDetailAdapter uses,
 * showing avatar, name, formatted time and text.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.CircleCommentObject;
import com.mirizo.winbei.util.DateFormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Comment rows of a circle: who wrote it, when, and the text.
 */
public class CommentAdapter extends ItemsAdapter<Object> {
	private final Context context;

	public CommentAdapter(Context context, ArrayList<Object> comments) {
		super(comments);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.article_comment_item, parent, false);
		// Items must be CircleCommentObject. Without a user, the name and avatar keep what a
		// recycled row held.
		CircleCommentObject comment = (CircleCommentObject) items.get(position);
		if (comment.getUser() != null) {
			((TextView) row.findViewById(R.id.comment_user)).setText(comment.getUser().getName());
			// The avatar options come from the application object, which must be a WeiquanApp.
			ImageLoader.getInstance().displayImage(comment.getUser().getIconUrl(),
					(ImageView) row.findViewById(R.id.comment_avatar),
					((WeiquanApp) context.getApplicationContext()).getAvatarOptions());
		}
		((TextView) row.findViewById(R.id.comment_time)).setText(DateFormatUtils
				.convertDateFormat(comment.getPostTime(), null, "MM-dd HH:mm"));
		((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
		return row;
	}
}
