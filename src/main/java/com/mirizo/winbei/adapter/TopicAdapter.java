/*
 * Draws topic rows with the article row layout and ArticleAdapter's binding, then hides each row's
 * action bar.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.ArticleObject;

import java.util.ArrayList;

/**
 * Hot topic rows: topics are articles, shown without the row actions; a tap opens the topic.
 */
public class TopicAdapter extends ItemsAdapter<Object> {
	private final Context context;

	public TopicAdapter(Context context, ArrayList<Object> topics) {
		super(topics);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.article_list_item, parent, false);
		// The actions view is hidden after binding, on every call, so the row ends with it gone
		// whatever bindArticle set on it.
		ArticleAdapter.bindArticle(row, (ArticleObject) items.get(position), false);
		row.findViewById(R.id.article_actions).setVisibility(View.GONE);
		return row;
	}
}
