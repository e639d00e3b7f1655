/*
 * List adapter that renders MyCommentActivity's commentList into the shared blog_list_item layout;
 * each entry is a LinkedHashMap holding a BlogCommentsObject under the key "BlogCommentsObject".
 * The row's repost area is reused to show the commented blog: its author's user name, its summary
 * and its images, while the share bar and the more-action arrow stay hidden. Images go through the
 * activity's imageLoader and emoji text through its textParser, so the adapter reads live activity
 * state and must be notified after the list changes.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.view.holder.ViewHolder;

import java.util.LinkedHashMap;

class MyCommentAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	final MyCommentActivity activity;


	public MyCommentAdapter(MyCommentActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return activity.commentList != null && activity.commentList.size() > 0 ? activity.commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; getView reads commentList directly by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		ViewHolder vh;
		// Views are inflated and looked up only for a fresh row and cached in the tag; the arrow
		// is hidden once here, and recycled rows keep that state.
		if (convertView == null) {
			row = inflater.inflate(R.layout.blog_list_item, parent, false);
			vh = new ViewHolder();
			vh.iconImage = (ImageView) row.findViewById(R.id.profileImage);
			vh.nameText = (TextView) row.findViewById(R.id.userName);
			vh.timeText = (TextView) row.findViewById(R.id.createdTime);
			vh.contentText = (TextView) row.findViewById(R.id.summary);
			vh.replyLayout = (LinearLayout) row.findViewById(R.id.reStatusView);
			vh.replyCountText = (TextView) row.findViewById(R.id.reUserName);
			vh.likeCountText = (TextView) row.findViewById(R.id.reStatusText);
			vh.shareLayout = (LinearLayout) row.findViewById(R.id.part_two);
			vh.rightPanel = (RelativeLayout) row
					.findViewById(R.id.reImageLayout);
			vh.arrowImage = (ImageView) row.findViewById(R.id.moreAction);
			vh.arrowImage.setVisibility(View.GONE);
			row.setTag(vh);
		} else {
			row = convertView;
			vh = (ViewHolder) row.getTag();
		}
		// Set on every bind, new or recycled, so that each row shows the reply area and hides the
		// share bar.
		vh.shareLayout.setVisibility(View.GONE);
		vh.replyLayout.setVisibility(View.VISIBLE);
		LinkedHashMap map = (LinkedHashMap) activity.commentList.get(position);
		BlogCommentsObject blogComment = (BlogCommentsObject) map.get("BlogCommentsObject");
		String iconUrl = blogComment.getAuthor().getIconUrl();
		String blogCommentContent = blogComment.getContent();
		if (null != iconUrl) {
			activity.imageLoader.displayImage(iconUrl, vh.iconImage, activity.getWeiquanApp().getAvatarOptions());
		}
		vh.nameText.setText(blogComment.getAuthor().getName());
		// The post time is reformatted as month-day hour:minute; for example, a post at 14:30 on
		// 15 March shows as 03-15 14:30.
		String commentTime = DateFormatUtils.convertDateFormat(blogComment.getPostTime(), null, "MM-dd HH:mm");
		vh.timeText.setText(commentTime);
		// Null content clears the text so that a recycled row does not keep the previous comment.
		if (blogCommentContent != null) {
			CharSequence displayedText = activity.textParser.replaceWithEmojis(blogCommentContent);
			vh.contentText.setText(displayedText);
		} else {
			vh.contentText.setText("");
		}
		String replyTo = blogComment.getBlogObj().getAuthor().getUserName();
		vh.replyCountText.setText(replyTo);
		String blogSummary = blogComment.getBlogObj().getSummary();
		vh.likeCountText.setText(blogSummary);
		// Fills the right panel with the commented blog's images through BitmapHelper, passing 1
		// as the final argument.
		BitmapHelper.addImageGrid(context, activity.imageLoader, vh.rightPanel, blogComment.getBlogObj().getImages(), 1);		
		return row;
	}
}
