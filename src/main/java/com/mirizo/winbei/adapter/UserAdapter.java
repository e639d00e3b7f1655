/*
 * Draws follow-list user rows and hands follow button taps to the hosting Context, which must
 * implement UserClickListener or the tap fails its cast. The button's background and label come
 * from the user's followed flag each time the row is bound. So once the host changes that flag and
 * the list redraws, the button flips. The current user from WeiquanApp is compared by uid to hide
 * the button on the viewer's own row.
 */
package com.mirizo.winbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * User rows (follow_item): avatar, name, fan count and a follow/unfollow button that reports to the
 * context, a UserClickListener. The current user's own row has no button.
 */
public class UserAdapter extends ItemsAdapter<Object> {
	private final Context context;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public UserAdapter(Context context, ArrayList<Object> users) {
		super(users);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.follow_item, parent, false);
		}
		final UserSimple user = (UserSimple) items.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.user_header);
		TextView name = (TextView) convertView.findViewById(R.id.username);
		TextView description = (TextView) convertView.findViewById(R.id.department);
		Button follow = (Button) convertView.findViewById(R.id.follow_button);

		WeiquanApp app = (WeiquanApp) context.getApplicationContext();
		imageLoader.displayImage(user.getIconUrl(), avatar, app.getAvatarOptions());
		name.setText(user.getUserName());
		description.setText(String.format(context.getString(R.string.fans_count), user.getFansCount()));
		// Both branches set background and text, so a recycled row never keeps the previous user's
		// button state.
		if (user.isFollowed()) {
			follow.setBackgroundResource(R.drawable.minus_follow_list);
			follow.setText(R.string.delfollow);
		} else {
			follow.setBackgroundResource(R.drawable.plus_follow_list);
			follow.setText(R.string.addfollow);
		}
		UserSimple me = app.getCurrentUser();
		// With no current user, every row shows the button.
		follow.setVisibility(me != null && me.getUid() == user.getUid() ? View.GONE : View.VISIBLE);
		// The listener is rebuilt on each bind, so it carries the user this row shows now.
		follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UserClickListener) context).onUserClick(user);
			}
		});
		return convertView;
	}
}
