/*
 * Binds user search results to rows showing avatar, name and a one-line description combining the
 * user's fan count and article count. Rows reuse views through a FindPeopleViewHolder stored as
 * the view tag; the follow icon is hidden when the row is inflated.
 */
package com.mirizo.winbei.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FindPeopleAdapter extends BaseItemAdapter<LinkedHashMap<String, UserSimple>> {

	public FindPeopleAdapter(BaseActivity host, ArrayList<LinkedHashMap<String, UserSimple>> infos) {
		super(host, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindPeopleViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_people_user_list_item, parent, false);
			holder = new FindPeopleViewHolder(this);

			holder.avatarView = (ImageView) convertView.findViewById(R.id.profileImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.userName);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
			holder.followView = (ImageView) convertView.findViewById(R.id.add_attention);
			// Hidden once at inflation; recycled rows keep it hidden.
			holder.followView.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (FindPeopleViewHolder) convertView.getTag();
		}

		// The item is read back through getItem as a raw map and the user is taken from its
		// "UserSimple" entry, so every item needs that key.
		UserSimple user = (UserSimple) ((LinkedHashMap) getItem(position)).get("UserSimple");

		String iconUrl = user.getIconUrl();
		String name = user.getUserName();
		// Both parts are format strings from resources. With 12 fans and 3 articles the text is
		// the fans_count format filled with 12, two spaces, then the article_count format filled
		// with 3.
		String description = new StringBuilder(
				String.format(hostView.getResources().getString(R.string.fans_count), user.getFansCount())).append(
				"  ")
				.append(String.format(hostView.getResources().getString(R.string.article_count), user.getArticleCount()))
				.toString();
		// Without a URL no load starts and the avatar view is left as it was.
		if (iconUrl != null) {
			imageLoader.displayImage(iconUrl, holder.avatarView, getDisplayOptions());
		}
		holder.nameView.setText(name);
		holder.descriptionView.setText(description);

		return convertView;
	}

}
