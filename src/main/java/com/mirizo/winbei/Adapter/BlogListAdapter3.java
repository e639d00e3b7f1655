/*
 * Binds search-result blog entries to list rows. Each item is a map whose "SearchBlogObject" entry
 * supplies the author's icon and name, the post time reformatted for display, and the summary with
 * emoji text turned into images by a SmileyParser. Inflated rows are reused through a ViewHolder
 * kept in the view's tag, so the view lookups run once per inflated row. The reply, like and
 * action views are looked up but not filled here.
 */
package com.mirizo.winbei.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.SearchBlogObject;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.SmileyParser;
import com.mirizo.winbei.view.BaseActivity;
import com.mirizo.winbei.view.holder.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BlogListAdapter3 extends BaseItemAdapter<LinkedHashMap<String, SearchBlogObject>> {
	/**
	 * Created once in the constructor from the host activity and shared by every row this adapter
	 * binds.
	 */
	private SmileyParser summaryFormatter;

	public BlogListAdapter3(BaseActivity host, ArrayList<LinkedHashMap<String, SearchBlogObject>> infos) {
		super(host, infos);
		summaryFormatter = new SmileyParser(host);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has no row to recycle, so one is inflated and its
		// views are looked up once. The arrow is hidden only at this point, which is enough
		// because recycled rows always come from this branch first.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.blog_list_item, parent, false);
			holder = new ViewHolder();

			holder.iconImage = (ImageView) convertView.findViewById(R.id.profileImage);
			holder.nameText = (TextView) convertView.findViewById(R.id.userName);
			holder.timeText = (TextView) convertView.findViewById(R.id.createdTime);
			holder.contentText = (TextView) convertView.findViewById(R.id.summary);

			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reStatusView);
			holder.replyCountText = (TextView) convertView.findViewById(R.id.reUserName);
			holder.likeCountText = (TextView) convertView.findViewById(R.id.reStatusText);

			holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.forward_count_view);
			holder.likeText = (TextView) convertView.findViewById(R.id.forwardCount);
			holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.part_two);
			holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.comment_count_view);
			holder.actionText = (TextView) convertView.findViewById(R.id.commentCount);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.reComment_count_view);
			holder.moreText = (TextView) convertView.findViewById(R.id.reCommentCount);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.reCommentImg);

			holder.leftPanel = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
			holder.rightPanel = (RelativeLayout) convertView.findViewById(R.id.reImageLayout);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.moreAction);
			holder.arrowImage.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each item must hold an entry under exactly this key; otherwise blog is null and the next
		// line throws.
		SearchBlogObject blog = items.get(position).get("SearchBlogObject");

		String iconUrl = blog.getAuthor().getIconUrl();
		String content = blog.getSummary();
		// A null URL skips loading, so a recycled row keeps whatever image it last showed.
		if (iconUrl != null) {
			imageLoader.displayImage(iconUrl, holder.iconImage, getDisplayOptions());
		}
		holder.nameText.setText(blog.getAuthor().getName());

		// The output pattern is month-day hour:minute, so a post time on the seventh of March at
		// 14:05 shows as "03-07 14:05".
		String postTime = DateFormatUtils.convertDateFormat(blog.getPostTime(), null, "MM-dd HH:mm");
		holder.timeText.setText(postTime);

		// A null summary sets empty text so a recycled row does not keep the previous entry's
		// summary.
		if (content != null) {
			holder.contentText.setText(summaryFormatter.replaceWithEmojis(content));
		} else {
			holder.contentText.setText("");
		}

		// The share row is hidden on every bind, not only at inflation.
		holder.shareLayout.setVisibility(View.GONE);

		return convertView;
	}

}
