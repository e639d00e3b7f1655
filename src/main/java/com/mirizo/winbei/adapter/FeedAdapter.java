/*
 * Renders a user centre as one mixed list, where the item's class picks a header, tab, article,
 * circle or text row. Article and circle rows are delegated to an ArticleAdapter and a
 * CircleAdapter built over the same items list, so a position means the same item in all three
 * adapters. The context must implement ArticleItemListener and ProfileActionListener. Taps from
 * the header, the tabs, the articles and the join buttons all end up there.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.callback.CircleActionListener;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A user centre in one list: the user's header, the tab row (an Integer: 0 articles, 1 circles,
 * 2 contest), then the tab's rows: articles (as in ArticleAdapter), circles with a join button,
 * or text. The context is the ArticleItemListener and ProfileActionListener of the taps.
 */
public class FeedAdapter extends ItemsAdapter<Object> {
	/**
	 * Five types, 0 to 4, matching getViewTypeCount.
	 */
	private static final int USER = 0, TAB = 1, ARTICLE = 2, CIRCLE = 3, TEXT = 4;
	/**
	 * Indexed by the tab Integer: 0 article, 1 circle, 2 contest. Any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] TAB_IDS = { R.id.rb_article, R.id.rb_circle, R.id.rb_contest };

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Shares the items list, so its position lookups need no mapping.
	 */
	private final ArticleAdapter articleAdapter;
	private final CircleAdapter circleAdapter;

	public FeedAdapter(Context context, ArrayList<Object> items) {
		super(items);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.articleAdapter = new ArticleAdapter((ArticleItemListener) context, items);
		// Join taps become onJoinCircleClick on the context. The cast to ProfileActionListener
		// happens at tap time, not at construction.
		this.circleAdapter = new CircleAdapter(context, items, new CircleActionListener() {
			@Override
			public void onCircleClick(CircleObject circle) {
				((ProfileActionListener) context).onJoinCircleClick(circle);
			}
		});
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		if (item instanceof UserSimple)
			return USER;
		if (item instanceof Integer)
			return TAB;
		if (item instanceof ArticleObject)
			return ARTICLE;
		if (item instanceof CircleObject)
			return CIRCLE;
		// Strings and any other objects fall through to the plain text row.
		return TEXT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cast on every bind, so a context that is not a ProfileActionListener fails here.
		final ProfileActionListener listener = (ProfileActionListener) context;
		Object item = items.get(position);
		switch (getItemViewType(position)) {
		case USER: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_profile_info, parent, false);
				// the title bar holds the follow button of a user centre
				convertView.findViewById(R.id.tv_create_Follow).setVisibility(View.GONE);
			}
			final UserSimple user = (UserSimple) item;
			ImageView avatar = (ImageView) convertView.findViewById(R.id.profileImage);
			ImageLoader.getInstance().displayImage(user.getIconUrl(), avatar,
					((WeiquanApp) context.getApplicationContext()).getAvatarOptions());
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAvatarClick(user);
				}
			});
			((TextView) convertView.findViewById(R.id.screen_name)).setText(user.getUserName());
			((TextView) convertView.findViewById(R.id.desc_content)).setText(user.getSelfDes());
			((TextView) convertView.findViewById(R.id.description))
					.setText(String.format(context.getString(R.string.fans_count), user.getFansCount()));
			((TextView) convertView.findViewById(R.id.total_status))
					.setText(String.format(context.getString(R.string.article_count), user.getArticleCount()));
			break;
		}
		case TAB: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_tabbar_item, parent, false);
				// Tab listeners are attached only when the row is inflated: they do not depend on
				// the item, and recycled TAB views keep them.
				convertView.findViewById(R.id.rb_article).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onArticleTab();
					}
				});
				convertView.findViewById(R.id.rb_circle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onCircleTab();
					}
				});
				convertView.findViewById(R.id.rb_contest).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onContestTab();
					}
				});
			}
			((RadioButton) convertView.findViewById(TAB_IDS[(Integer) item])).setChecked(true);
			break;
		}
		case ARTICLE:
			// The recycled view passed in is always an ARTICLE row, so ArticleAdapter reuses an
			// article_list_item layout.
			convertView = articleAdapter.getView(position, convertView, parent);
			break;
		case CIRCLE:
			// The same holds for CIRCLE rows: CircleAdapter only ever receives its own
			// circle_search_item views.
			convertView = circleAdapter.getView(position, convertView, parent);
			break;
		default:
			// Falls back to the platform's single-line layout and String.valueOf, so a null item
			// shows as the text null.
			if (convertView == null)
				convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(item));
			break;
		}
		return convertView;
	}
}
