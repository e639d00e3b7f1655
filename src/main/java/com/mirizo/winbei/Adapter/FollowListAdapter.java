/*
 * Lists users with a follow or unfollow button per row. Each row is built once per position and
 * cached; tapping the button posts a request to a FollowHandler on a DataStore looper, which calls
 * the API and reports to a FollowResultHandler on the main looper that restyles the button and
 * shows a toast. notifyDataSetChanged drops the cached rows so they are rebuilt from the updated
 * users. The typed getters wrap the base class's item accessors with a UserSimple cast.
 */
package com.mirizo.winbei.Adapter;

import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.Adapter.holders.ItemViewHolder;
import com.mirizo.winbei.R;
import com.mirizo.winbei.api.FollowListApi;
import com.mirizo.winbei.api.UserDataApi;
import com.mirizo.winbei.constant.APIConstant.FollowedStatus;
import com.mirizo.winbei.data.DataStore;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.HostActivity;

public class FollowListAdapter extends BaseObjAdapter {

	/**
	 * Also used by FollowHandler as its log tag.
	 */
	static String TAG = "FollowList";
	/**
	 * Selects which count the subtitle shows; this class only reads it.
	 */
	protected int currentMode;

	/**
	 * One per adapter, so each click listener sends to the handler of its own adapter.
	 */
	FollowHandler backgroundHandler;
	/**
	 * Bound to the main looper so button changes and toasts run on the UI thread.
	 */
	FollowResultHandler uiHandler;

	// Each row is built once per position and reused from here
	private SparseArray<View> viewCache = new SparseArray<>();

	public FollowListAdapter(HostActivity activity, ListData<BaseObj> listData) {
		super(activity, listData);

		// The DataStore only supplies the looper that runs the follow and unfollow API calls.
		DataStore store = new DataStore(getApp(), "UserOutput");

		backgroundHandler = new FollowHandler(this, store.getLooper(), activity);
		uiHandler = new FollowResultHandler(this, Looper.getMainLooper());
	}

	public UserSimple getFirstUser() {
		return (UserSimple) super.getFirstItem();
	}

	public UserSimple getLastUser() {
		return (UserSimple) super.getLastItem();
	}

	/**
	 * Calls super.getItemAt directly, so the getItemAt override below can delegate here without
	 * looping.
	 */
	public UserSimple getUserAt(int index) {
		return (UserSimple) super.getItemAt(index);
	}

	protected FollowListApi getUserApi() {
		return application.getFriendApi();
	}

	/**
	 * Both page loaders return null here.
	 */
	@Override
	public ListData<BaseObj> loadNextPage(BaseObj baseObj) {
		return null;
	}

	@Override
	public ListData<BaseObj> loadFirstPage(int page) {
		return null;
	}

	@Override
	public BaseObj getItemAt(int index) {
		return getUserAt(index);
	}

	protected UserDataApi getFollowApi() {
		return application.getUserDataApi();
	}

	@Override
	public BaseObj getLastItem() {
		return getLastUser();
	}

	@Override
	public BaseObj getFirstItem() {
		return getFirstUser();
	}

	@Override
	public Object getItem(int position) {
		return getUserAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("UserListAdapter", (new StringBuilder()).append(position).toString());

		// The list's recycled view is ignored: the row cached for this position is used, or a new
		// one is built. A view recycled from another position is therefore never rebound.
		convertView = viewCache.get(position);
		final ItemViewHolder holder;
		if (convertView == null) {
			// The user is bound only when the row is first built; the cache is cleared when the
			// data changes, so rows are rebuilt then.
			final UserSimple user = getUserAt(position);
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.follow_item, parent, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.user_header);
			holder.titleView = (TextView) convertView.findViewById(R.id.username);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.department);
			holder.actionButton = (Button) convertView.findViewById(R.id.follow_button);
			convertView.setTag(holder);

			holder.titleView.setText(user.getUserName());

			String format = hostView.getResources().getString(R.string.fans_count);
			int countValue = user.getFansCount();
			// mode 2 shows the article count instead of the fan count
			if (currentMode == 2) {
				format = hostView.getResources().getString(R.string.article_count);
				countValue = user.getArticleCount();
			}
			// Fills the chosen format with the count, for example the article_count format with 7
			// in mode 2.
			String description = String.format(format, countValue);
			holder.subtitleView.setText(description);

			bindAvatar(user, holder.avatarView);

			final int targetId = user.getUid();
			// The button's tag records the state FollowClickListener2 reads to choose follow or
			// unfollow.
			if (user.isFollowed()) {
				holder.actionButton.setBackgroundResource(R.drawable.minus_follow_list);
				holder.actionButton.setText(R.string.delfollow);
				holder.actionButton.setTag(FollowedStatus.YES);
			} else {
				holder.actionButton.setBackgroundResource(R.drawable.plus_follow_list);
				holder.actionButton.setText(R.string.addfollow);
				holder.actionButton.setTag(FollowedStatus.NO);
			}

			// The signed-in user's own row shows no button.
			if (targetId == getCurrentUid()) {
				holder.actionButton.setVisibility(Button.GONE);
			}

			// The listener captures this row's position, which FollowHandler later uses to find
			// the user to update.
			holder.actionButton.setOnClickListener(new FollowClickListener2(this, targetId, position));

			viewCache.put(position, convertView);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cleared before the base notification so the rows the list then requests are rebuilt from
		// current data.
		viewCache.clear();
		super.notifyDataSetChanged();
	}

	/**
	 * Tags the avatar with its user and loads the image only when the app allows image loading.
	 */
	private void bindAvatar(UserSimple user, ImageView avatar) {
		avatar.setTag(user);
		if (getApp().shouldLoadImages()) {
			imageLoader.displayImage(user.getUserface(), avatar, getDisplayOptions());
		}
	}

}
