/*
 * Feeds a list whose row 0 is a search entry and whose other rows are BlogObject entries from the
 * adapter's list. getView inflates one of two layouts. It stores a holder as the view's plain tag
 * and a BlogItemClickListener2 as a keyed tag, and on reuse reads both back instead of searching
 * the layout again. Every call then rebinds the listener to the current position. For blog rows it
 * also fills author, time, summary, counts, badge, a forwarded-blog panel and image grids.
 */
package com.mirizo.winbei.Adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.view.holder.ViewHolder;

import java.util.ArrayList;

public class BlogListAdapter2 extends BaseItemAdapter<Object> {
	/**
	 * Must match the values getItemViewType can return, 0 and 1, or ListView's recycler can hand
	 * back a view built from the other layout.
	 */
	final int viewTypeCount = 2;
	final int viewTypeSearch = 0;
	final int viewTypeBlog = 1;

	public BlogListAdapter2(FragmentActivity activity, ArrayList<Object> list) {
		super(activity, list);
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	// The first row is the search entry, all following rows are blogs.
	@Override
	public int getItemViewType(int position) {
		if (position > 0)
			return viewTypeBlog;
		return viewTypeSearch;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		SearchBlogViewHolder sbHolder = null;
		BlogItemClickListener2 clickListener = null;
		int viewType = getItemViewType(position);
		if (convertView == null) {
			switch (viewType) {
			case viewTypeSearch:
				convertView = inflater.inflate(R.layout.search_blog_list_item,
						parent, false);
				sbHolder = new SearchBlogViewHolder(this);
				sbHolder.searchLayout = (LinearLayout) convertView
						.findViewById(R.id.layout_search);
				clickListener = new BlogItemClickListener2(this);
				sbHolder.searchLayout.setOnClickListener(clickListener);
				convertView.setTag(sbHolder);
				// Keyed by the search layout's id so the reuse branch can fetch the same listener
				// with that id.
				convertView.setTag(sbHolder.searchLayout.getId(), clickListener);
				break;
			case viewTypeBlog:
				convertView = inflater.inflate(R.layout.blog_list_item, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.iconImage = (ImageView) convertView
						.findViewById(R.id.profileImage);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.userName);
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.createdTime);
				viewHolder.contentText = (TextView) convertView
						.findViewById(R.id.summary);
				viewHolder.replyLayout = (LinearLayout) convertView
						.findViewById(R.id.reStatusView);
				viewHolder.replyCountText = (TextView) convertView
						.findViewById(R.id.reUserName);
				viewHolder.likeCountText = (TextView) convertView
						.findViewById(R.id.reStatusText);
				viewHolder.likeLayout = (LinearLayout) convertView
						.findViewById(R.id.forward_count_view);
				viewHolder.likeText = (TextView) convertView
						.findViewById(R.id.forwardCount);
				viewHolder.actionLayout = (LinearLayout) convertView
						.findViewById(R.id.comment_count_view);
				viewHolder.actionText = (TextView) convertView
						.findViewById(R.id.commentCount);
				viewHolder.moreLayout = (LinearLayout) convertView
						.findViewById(R.id.reComment_count_view);
				viewHolder.moreText = (TextView) convertView
						.findViewById(R.id.reCommentCount);
				viewHolder.badgeImage = (ImageView) convertView
						.findViewById(R.id.reCommentImg);
				viewHolder.leftPanel = (RelativeLayout) convertView
						.findViewById(R.id.imageLayout);
				viewHolder.rightPanel = (RelativeLayout) convertView
						.findViewById(R.id.reImageLayout);
				viewHolder.arrowImage = (ImageView) convertView
						.findViewById(R.id.moreAction);
				// One listener serves all seven clickable children of the row; onClick tells them
				// apart by view id.
				clickListener = new BlogItemClickListener2(this);
				viewHolder.iconImage.setOnClickListener(clickListener);
				viewHolder.nameText.setOnClickListener(clickListener);
				viewHolder.likeLayout.setOnClickListener(clickListener);
				viewHolder.actionLayout.setOnClickListener(clickListener);
				viewHolder.replyLayout.setOnClickListener(clickListener);
				viewHolder.moreLayout.setOnClickListener(clickListener);
				viewHolder.arrowImage.setOnClickListener(clickListener);
				convertView.setTag(viewHolder);
				// the click listener is stored under the id of a child view
				convertView
						.setTag(viewHolder.iconImage.getId(), clickListener);
				break;
			}
		} else {
			switch (viewType) {
			case viewTypeSearch:
				// A convertView handed back for this type was built by the branch above, so these
				// casts match the tags stored there.
				sbHolder = (SearchBlogViewHolder) convertView.getTag();
				clickListener = (BlogItemClickListener2) convertView
						.getTag(sbHolder.searchLayout.getId());
				break;
			case viewTypeBlog:
				viewHolder = (ViewHolder) convertView.getTag();
				clickListener = (BlogItemClickListener2) convertView
						.getTag(viewHolder.iconImage.getId());
				break;
			}
		}
		switch (viewType) {
		case viewTypeSearch:
			// Rebinding on every call is needed because a recycled view's listener still holds the
			// position of the row it showed before.
			clickListener.bindPosition(position);
			break;
		case viewTypeBlog:
			clickListener.bindPosition(position);
			BlogObject entity = (BlogObject) getItem(position);
			String icon = entity.getAuthor().getIconUrl();
			String originId = entity.getForwardFromArticelId();
			String summary = entity.getSummary();
			// Formats the post time with the pattern MM-dd HH:mm, month and day followed by
			// 24-hour time.
			String postTime = DateFormatUtils.convertDateFormat(
					entity.getPostTime(), null, "MM-dd HH:mm");
			if (icon != null)
				imageLoader.displayImage(icon, viewHolder.iconImage,
						getDisplayOptions());
			viewHolder.nameText.setText(entity.getAuthor().getName());
			viewHolder.timeText.setText(postTime);
			// Summary text passes through the helper's emoji replacement. A null summary clears
			// the field so a reused row shows no old text.
			if (summary != null)
				viewHolder.contentText.setText(helper.replaceWithEmojis(summary));
			else
				viewHolder.contentText.setText("");
			viewHolder.actionText.setText(entity.getCommentsCount());
			viewHolder.moreText.setText(entity.getRecommentCount());
			viewHolder.likeText.setText(entity.getForwardCount());
			// Compared as the string "true", so a null flag shows the plain badge.
			if ("true".equals(entity.getIsRecomment())) {
				viewHolder.badgeImage
						.setImageResource(R.drawable.ic_recomment_highlighted);
			} else {
				viewHolder.badgeImage.setImageResource(R.drawable.ic_recomment);
			}
			// "0" means the blog is not forwarded from another one
			if (originId != null && !"0".equals(originId)) {
				// The forwarded panel shows the original's author name and summary, and its images
				// go into rightPanel with last argument 1, while the row's own images use 0.
				viewHolder.replyLayout.setVisibility(View.VISIBLE);
				viewHolder.replyCountText.setText(entity.getOriginForwardArticle().getAuthor().getName());
				summary = entity.getOriginForwardArticle().getSummary();
				if (summary != null)
					viewHolder.likeCountText.setText(helper.replaceWithEmojis(summary));
				else
					viewHolder.likeCountText.setText("");
				BitmapHelper.addImageGrid(activity, imageLoader,
						viewHolder.rightPanel, entity.getOriginForwardArticle().getImages(), 1);
			} else
				viewHolder.replyLayout.setVisibility(View.GONE);
			// Runs for every blog row, forwarded or not, so the grid is rebuilt from this blog's
			// images each time the row is bound.
			BitmapHelper.addImageGrid(activity, imageLoader,
					viewHolder.leftPanel, entity.getImages(), 0);
			break;
		}
		return convertView;
	}

}
