/*
 * Renders article rows and lends its row binding to other adapters. getView inflates or reuses an
 * article_list_item row and fills it through the static bindArticle. It then rebinds every click
 * listener to the current article, so a recycled row never reports the article it showed before.
 * ArticleDetailAdapter calls bindArticle with full content. bindArticle sets the author, time,
 * title, body, image grids, the forwarded original, the latest comments and the counters.
 * showImages turns ImageObject lists into URL lists for BitmapHelper's grid.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CommentsObject;
import com.mirizo.winbei.object.ImageObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.AdManager;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.DateFormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Article rows: author, time, title, summary, images, the forwarded article, the latest comments
 * and the forward, comment and recommend counts. Taps go to the listener.
 */
public class ArticleAdapter extends ItemsAdapter<Object> {
	/**
	 * Receives every tap from every row this adapter builds.
	 */
	private final ArticleItemListener listener;

	public ArticleAdapter(ArticleItemListener listener, ArrayList<Object> items) {
		super(items);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item,
					parent, false);
		// Every item must be an ArticleObject. FeedAdapter shares its list with this adapter, but
		// only sends ArticleObject positions here.
		final ArticleObject article = (ArticleObject) items.get(position);
		bindArticle(row, article, false);

		// Captured as final so the click handler sees this bind's author; a null author makes the
		// avatar tap do nothing.
		final UserSimple author = article.getAuthor();
		row.findViewById(R.id.article_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (author != null)
					listener.openUserCenter(author.getUid(), author);
			}
		});
		// Action codes 1, 2 and 3 go to the forward, comment and recommend buttons, each with the
		// article id.
		setAction(row, R.id.article_forward, 1, article);
		setAction(row, R.id.article_comment, 2, article);
		setAction(row, R.id.article_recomment, 3, article);
		// Tapping the original area reports action 4 with the original's id, not the forwarding
		// article's. It does nothing when there is no original.
		final ArticleObject origin = article.getOriginForwardArticle();
		row.findViewById(R.id.article_origin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (origin != null)
					listener.onArticleAction(4, origin.getId(), origin);
			}
		});
		return row;
	}

	private void setAction(View row, int viewId, final int action, final ArticleObject article) {
		row.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// article is the one captured at bind time, so a recycled row reports the article
				// it currently shows.
				listener.onArticleAction(action, article.getId(), article);
			}
		});
	}

	/**
	 * Fills an article_list_item row. The detail page shows the full content, lists the summary.
	 */
	static void bindArticle(View row, ArticleObject article, boolean fullContent) {
		Context context = row.getContext();
		ImageLoader imageLoader = ImageLoader.getInstance();
		WeiquanApp app = (WeiquanApp) context.getApplicationContext();
		// A null author leaves the name and avatar views as they were.
		UserSimple author = article.getAuthor();
		ImageView avatar = (ImageView) row.findViewById(R.id.article_avatar);
		if (author != null) {
			((TextView) row.findViewById(R.id.article_user)).setText(author.getName());
			imageLoader.displayImage(author.getIconUrl(), avatar, app.getAvatarOptions());
		}
		((TextView) row.findViewById(R.id.article_time)).setText(DateFormatUtils
				.convertDateFormat(article.getPostTime(), null, "MM-dd HH:mm"));
		TextView title = (TextView) row.findViewById(R.id.article_title);
		title.setText(article.getTitle());
		// TextUtils.isEmpty treats null and empty titles alike, so either one collapses the view.
		title.setVisibility(TextUtils.isEmpty(article.getTitle()) ? View.GONE : View.VISIBLE);
		((TextView) row.findViewById(R.id.article_content)).setText(fullContent ? article
				.getContent() : article.getSummary());
		showImages(context, (RelativeLayout) row.findViewById(R.id.article_images),
				article.getImages());

		ArticleObject origin = article.getOriginForwardArticle();
		View originView = row.findViewById(R.id.article_origin);
		// The block needs both an origin object and a non-zero forwarded-from id; either one alone
		// hides it. The text is "@" plus the name, a full-width colon, then the summary: author A
		// and summary S give "@A：S". Without an author, only the summary shows.
		if (origin != null && article.getForwardFromArticelId() != 0) {
			originView.setVisibility(View.VISIBLE);
			String name = origin.getAuthor() != null ? "@" + origin.getAuthor().getName() + "："
					: "";
			((TextView) row.findViewById(R.id.article_origin_content)).setText(name
					+ origin.getSummary());
			showImages(context, (RelativeLayout) row.findViewById(R.id.article_origin_images),
					origin.getImages());
		} else {
			originView.setVisibility(View.GONE);
		}

		TextView lastComments = (TextView) row.findViewById(R.id.article_last_comments);
		// Comments are joined one per line. Each is the author name, a full-width colon, then the
		// content passed through AdManager.formatContent; a comment with no author shows only its
		// content. Comments by A and B give "A：x\nB：y". A null or empty list leaves no text, which
		// hides the view.
		StringBuilder text = new StringBuilder();
		if (article.getLastComments() != null) {
			for (CommentsObject comment : article.getLastComments()) {
				if (text.length() > 0)
					text.append('\n');
				if (comment.getAuthor() != null)
					text.append(comment.getAuthor().getName()).append("：");
				text.append(AdManager.getInstance().formatContent(comment.getContent()));
			}
		}
		lastComments.setText(text);
		lastComments.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);

		((TextView) row.findViewById(R.id.article_forward)).setText("转发 "
				+ article.getForwardCount());
		((TextView) row.findViewById(R.id.article_comment)).setText("评论 "
				+ article.getCommentsCount());
		TextView recomment = (TextView) row.findViewById(R.id.article_recomment);
		recomment.setText("赞 " + article.getRecommentCount());
		// The selected state follows getIsRecomment; the label always shows the count.
		recomment.setSelected(article.getIsRecomment());
	}

	private static void showImages(Context context, RelativeLayout layout,
			ArrayList<ImageObject> images) {
		// A null image list becomes an empty URL list, so addImageGrid is called for articles
		// without images too.
		List<String> urls = new ArrayList<String>();
		if (images != null) {
			for (ImageObject image : images) {
				urls.add(image.getUrl());
			}
		}
		BitmapHelper.addImageGrid(context, ImageLoader.getInstance(), layout, urls, 0);
	}
}
