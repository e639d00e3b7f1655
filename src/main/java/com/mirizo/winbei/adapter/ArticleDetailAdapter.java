/*
 * Builds the article detail page as one list with five row types, chosen by position and item
 * class. Position 0 is bound through ArticleAdapter.bindArticle with full content and its action
 * bar hidden. Position 1 shows the counters; its forward and comment taps ask the listener to load
 * that list. Later positions show comments or forwards through the shared bindEntry, or centred
 * text for an empty marker. The ListView recycles views only within one type, so each cast of
 * convertView matches the layout the same case inflated.
 */
package com.mirizo.winbei.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CommentsObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.DateFormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Item 0 is the article, item 1 the forwards / comments / recommends row; from item 2 come the
 * comments or forwards, or a "CommentEmpty" / "ForwardEmpty" marker.
 */
public class ArticleDetailAdapter extends ItemsAdapter<Object> {
	private static final int TYPE_ARTICLE = 0;
	private static final int TYPE_TABS = 1;
	private static final int TYPE_COMMENT = 2;
	private static final int TYPE_FORWARD = 3;
	private static final int TYPE_EMPTY = 4;

	private final ArticleDetailListener listener;

	public ArticleDetailAdapter(ArticleDetailListener listener, ArrayList<Object> items) {
		super(items);
		this.listener = listener;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns values from 0 to 4, so this count must be 5: the recycler needs
		// every type to be below it.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 and 1 are fixed by place, not by class. Both items must be ArticleObject,
		// because the article and tab cases cast them.
		if (position == 0)
			return TYPE_ARTICLE;
		if (position == 1)
			return TYPE_TABS;
		Object item = items.get(position);
		if (item instanceof CommentsObject)
			return TYPE_COMMENT;
		if (item instanceof ArticleObject)
			return TYPE_FORWARD;
		// Anything else, such as the CommentEmpty or ForwardEmpty marker string, gets the empty
		// row.
		return TYPE_EMPTY;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		Object item = items.get(position);
		switch (getItemViewType(position)) {
		case TYPE_ARTICLE: {
			View row = convertView != null ? convertView : inflater.inflate(
					R.layout.article_list_item, parent, false);
			final ArticleObject article = (ArticleObject) item;
			ArticleAdapter.bindArticle(row, article, true);
			// The detail page has its own tab row at position 1, so the article's action bar is
			// hidden.
			row.findViewById(R.id.article_actions).setVisibility(View.GONE);
			row.findViewById(R.id.article_avatar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The author may be null; the listener receives it as is.
					listener.openUserCenter(article.getAuthor());
				}
			});
			row.findViewById(R.id.article_origin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the original by id, and only when the article is a forward.
					if (article.getOriginForwardArticle() != null)
						listener.openArticle(article.getOriginForwardArticle().getId());
				}
			});
			return row;
		}
		case TYPE_TABS: {
			View row = convertView != null ? convertView : inflater.inflate(
					R.layout.article_detail_tabs, parent, false);
			// This item is expected to be the same ArticleObject as position 0; the counts come
			// from it.
			ArticleObject article = (ArticleObject) item;
			TextView forwards = (TextView) row.findViewById(R.id.tab_forwards);
			forwards.setText("转发 " + article.getForwardCount());
			forwards.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.loadForwards();
				}
			});
			TextView comments = (TextView) row.findViewById(R.id.tab_comments);
			comments.setText("评论 " + article.getCommentsCount());
			comments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.loadComments();
				}
			});
			((TextView) row.findViewById(R.id.tab_recomments)).setText("赞 "
					+ article.getRecommentCount());
			return row;
		}
		case TYPE_COMMENT: {
			CommentsObject comment = (CommentsObject) item;
			// Comments show their full content, while forwards below show only their summary.
			return bindEntry(convertView, inflater, parent, comment.getAuthor(),
					comment.getPostTime(), comment.getContent());
		}
		case TYPE_FORWARD: {
			final ArticleObject forward = (ArticleObject) item;
			View row = bindEntry(convertView, inflater, parent, forward.getAuthor(),
					forward.getPostTime(), forward.getSummary());
			// Only forward rows open on tap. Comments and forwards are separate view types, so
			// this listener never carries over to a recycled comment row.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.openArticle(forward.getId());
				}
			});
			return row;
		}
		default: {
			// Only this case creates views of this type, so a recycled view is always this
			// TextView and the cast holds.
			TextView empty = convertView != null ? (TextView) convertView : new TextView(
					parent.getContext());
			empty.setGravity(Gravity.CENTER);
			// The padding values are in pixels, not dp.
			empty.setPadding(0, 40, 0, 40);
			// Only the exact string ForwardEmpty selects the forwards message; any other marker
			// gets the comments message.
			empty.setText("ForwardEmpty".equals(item) ? "还没有人转发" : "还没有人评论");
			return empty;
		}
		}
	}

	private View bindEntry(View convertView, LayoutInflater inflater, ViewGroup parent,
			final UserSimple author, String postTime, String content) {
		// Comment and forward rows share article_comment_item but are distinct view types, so each
		// one is recycled only into its own kind.
		View row = convertView != null ? convertView : inflater.inflate(
				R.layout.article_comment_item, parent, false);
		ImageView avatar = (ImageView) row.findViewById(R.id.comment_avatar);
		// A null author leaves the name and avatar as a recycled row had them, but the avatar tap
		// still passes null to the listener.
		if (author != null) {
			((TextView) row.findViewById(R.id.comment_user)).setText(author.getName());
			ImageLoader.getInstance().displayImage(author.getIconUrl(), avatar,
					((WeiquanApp) parent.getContext().getApplicationContext()).getAvatarOptions());
		}
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.openUserCenter(author);
			}
		});
		((TextView) row.findViewById(R.id.comment_time)).setText(DateFormatUtils
				.convertDateFormat(postTime, null, "MM-dd HH:mm"));
		((TextView) row.findViewById(R.id.comment_content)).setText(content);
		return row;
	}
}
