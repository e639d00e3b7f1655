/*
 * Draws found users from a list typed to UserSimple, so items need no cast. Each row shows the
 * avatar through ImageLoader with the app's avatar options, the user name and the self
 * description, all refilled on every call.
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
import com.mirizo.winbei.object.UserSimple;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of found users to pick from (find_people_user_list_item): avatar, name and summary.
 */
public class UserSearchAdapter extends ItemsAdapter<UserSimple> {
	private final Context context;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public UserSearchAdapter(Context context, ArrayList<UserSimple> users) {
		super(users);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_people_user_list_item, parent, false);
			// The attention button is hidden only when the row is inflated; every row uses this
			// layout, so recycled rows keep it hidden.
			convertView.findViewById(R.id.add_attention).setVisibility(View.GONE);
		}
		UserSimple user = items.get(position);
		imageLoader.displayImage(user.getIconUrl(), (ImageView) convertView.findViewById(R.id.profileImage),
				((WeiquanApp) context.getApplicationContext()).getAvatarOptions());
		((TextView) convertView.findViewById(R.id.userName)).setText(user.getUserName());
		((TextView) convertView.findViewById(R.id.description)).setText(user.getSelfDes());
		return convertView;
	}
}
