/*
 * Shows a mixed list of search results in one ListView by giving each class of item its own view
 * type and row layout. getItemViewType classifies an item by its runtime class, and getView
 * switches on that same result. Because of that, a recycled view handed back is always one built
 * for the same type. Anything that is not an article, user or circle, such as a string, becomes a
 * one-line text row.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Search results of any kind: articles (title, author), users (avatar, name, counts), circles
 * (name, summary) and the "more" rows (their text).
 */
public class SearchResultAdapter extends ItemsAdapter<Object> {
	/**
	 * These constants double as view type numbers, so they must stay within 0 to getViewTypeCount
	 * minus one.
	 */
	private static final int ARTICLE = 0, USER = 1, CIRCLE = 2, TEXT = 3;

	private final Context context;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public SearchResultAdapter(Context context, ArrayList<Object> results) {
		super(results);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of type constants above, since the list keeps a separate recycle
		// pool for each type.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		if (item instanceof ArticleObject)
			return ARTICLE;
		if (item instanceof UserSimple)
			return USER;
		if (item instanceof CircleObject)
			return CIRCLE;
		return TEXT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = items.get(position);
		switch (getItemViewType(position)) {
		case ARTICLE: {
			if (convertView == null)
				convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			ArticleObject article = (ArticleObject) item;
			// An article with an empty or null title shows its summary instead; the author line is
			// empty when there is no author.
			String title = TextUtils.isEmpty(article.getTitle()) ? article.getSummary() : article.getTitle();
			((TextView) convertView.findViewById(android.R.id.text1)).setText(title);
			((TextView) convertView.findViewById(android.R.id.text2))
					.setText(article.getAuthor() != null ? article.getAuthor().getUserName() : "");
			break;
		}
		case USER: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.find_people_user_list_item, parent, false);
				// The attention button is hidden only at inflation; since only USER rows get this
				// layout back, reused views keep it hidden.
				convertView.findViewById(R.id.add_attention).setVisibility(View.GONE);
			}
			UserSimple user = (UserSimple) item;
			// The avatar uses the app's avatar options. The description joins the fan and article
			// counts, each formatted into its string resource, with two spaces between them.
			imageLoader.displayImage(user.getIconUrl(), (ImageView) convertView.findViewById(R.id.profileImage),
					((WeiquanApp) context.getApplicationContext()).getAvatarOptions());
			((TextView) convertView.findViewById(R.id.userName)).setText(user.getUserName());
			((TextView) convertView.findViewById(R.id.description)).setText(
					String.format(context.getString(R.string.fans_count), user.getFansCount()) + "  "
							+ String.format(context.getString(R.string.article_count), user.getArticleCount()));
			break;
		}
		case CIRCLE: {
			if (convertView == null)
				convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			CircleObject circle = (CircleObject) item;
			((TextView) convertView.findViewById(android.R.id.text1)).setText(circle.getName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(circle.getSummary());
			break;
		}
		default:
			// Other items are shown through String.valueOf, so a null item reads "null".
			if (convertView == null)
				convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(item));
			break;
		}
		return convertView;
	}
}
