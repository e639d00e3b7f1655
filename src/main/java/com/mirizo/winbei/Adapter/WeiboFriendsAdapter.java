/*
 * Shows the signed-in user's Sina Weibo friends, fetched page by page with FriendshipsAPI using
 * the stored Sina token. Each row offers an invite button. Loaded pages are reported through the
 * DataLoadListener, and the cursors returned with one page choose the next. Rows are built once
 * per position and cached until notifyDataSetChanged. A button click goes through
 * FollowClickListener to the static FriendsHandler, which asks the activity to invite that friend.
 */
package com.mirizo.winbei.Adapter;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.winbei.Adapter.holders.ItemViewHolder;
import com.mirizo.winbei.R;
import com.mirizo.winbei.constant.APIConstant;
import com.mirizo.winbei.fragment.CommonFragment;
import com.mirizo.winbei.listener.DataLoadListener;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.sina.FriendshipsAPI;
import com.mirizo.winbei.sina.model.SinaUser;
import com.mirizo.winbei.view.FindFriendsFromWeiBoActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

// 微博找朋友
public class WeiboFriendsAdapter extends ListAdapterForFragment {
	/**
	 * Holds next_cursor from the last parsed response; it is used for every type except 0 and 1.
	 */
	private int nextCursor = 0;
	/**
	 * Holds previous_cursor from the last parsed response; it is used only when type is 1.
	 */
	private int prevCursor = 0;
	private DataLoadListener listener = null;
	/**
	 * Rows are cached per position instead of reusing convertView. A row is bound only when first
	 * built, and later calls return that view unchanged until the data changes.
	 */
	private SparseArray<View> viewCache = null;
	/** Handler that passes invite clicks to the activity. */
	static FriendsHandler handler;

	public WeiboFriendsAdapter(FindFriendsFromWeiBoActivity activity, ArrayList<BaseObj> items,
			CommonFragment fragment) {
		super(activity, items,fragment);
		viewCache = new SparseArray<View>();
		// Each new adapter replaces the static handler, so FollowClickListener always posts to the
		// newest instance's activity.
		handler = new FriendsHandler(this, Looper.getMainLooper(), activity);
	}

	/**
	 * type picks both the cursor and the callback. With 0 the request starts at cursor 0 and calls
	 * onItemsLoaded; with 1 it uses prevCursor and any other type uses nextCursor, and both call
	 * onItemsAppended. For example, loadNextPage passes 2, so after a response with next_cursor 50
	 * it requests cursor 50. base is not read.
	 */
	private ArrayList<BaseObj> loadFriends(BaseObj base, int type) {
		ArrayList<BaseObj> newObjs = null;
		Oauth2AccessToken accessToken = getApp().getSinaToken();
		FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
		int currentPage = type > 0 ? nextCursor : 0;
		if (type == 1)
			currentPage = prevCursor;
		// The token's uid must be numeric; parseLong runs outside the try, so a bad uid throws to
		// the caller.
		long uid = Long.parseLong(accessToken.getUid());
		String responseJSON = null;
		try {
			responseJSON = friendshipsAPI.friendsSync(uid, 50, currentPage,
					true);
		} catch (Exception e1) {
			// A failed request is reported to the listener as an empty load, and null is returned,
			// so callers must treat null as "no page".
			Log.e("ListAdapterForFragmentActivity", String.valueOf(e1.getMessage()));
			// setListener must have been called before loading.
			this.listener.onLoadEmpty();
			return null;
		}
		ArrayList<BaseObj> userObjects = new ArrayList<BaseObj>();
		// An empty response is reported as an empty page, with the same replace-or-append choice
		// as a parsed one, yet the method still returns null.
		if (!TextUtils.isEmpty(responseJSON)) {
			try {
				ObjectMapper mapper = null;
				mapper = new ObjectMapper();
				JsonNode root = null;
				root = mapper.readTree(responseJSON);
				JsonNode responseNode = root.path("users");
				// The cursors and items are updated unless users is JSON null. In that case no
				// listener call runs and null is returned.
				if (!responseNode.isNull()) {
					nextCursor = root.path("next_cursor").asInt();
					prevCursor = root.path("previous_cursor").asInt();
					ArrayList<BaseObj> list;
					// Jackson maps the users array to SinaUser objects; each is wrapped as a
					// UserThirdParty for the list.
					list = mapper.readValue(responseNode,
							mapper.getTypeFactory().constructCollectionType(
									ArrayList.class, SinaUser.class));
					for (BaseObj baseObj : list) {
						SinaUser sinaUser = (SinaUser) baseObj;
						userObjects.add(new UserThirdParty(sinaUser));
					}
					// A first page (type 0) replaces the loaded friends; later pages add to them.
					if (type == 0) {
						this.listener.onItemsLoaded(userObjects);
					} else {
						this.listener.onItemsAppended(userObjects);
					}
					newObjs  = userObjects;
				}
			} catch (JsonParseException e) {
				// Parse failures are only printed: no listener callback runs and null is returned.
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (type == 0) {
				this.listener.onItemsLoaded(userObjects);
			} else {
				this.listener.onItemsAppended(userObjects);
			}
		}
		return newObjs;
	}

	private void bindAvatar(UserThirdParty user, ImageView avatar) {
		avatar.setTag(user);
		if (getApp().isNetworkAvailable()) {
			imageLoader.displayImage(user.IconUrl, avatar, getDisplayOptions());
		}

	}

	@Override
	public BaseObj getFirstUser() {
		// getCurrentUser calls the parent's getFirstUser, not this override, so this does not
		// recurse.
		return getCurrentUser();
	}

	@Override
	public BaseObj getLastUser() {
		return getSelectedUser();
	}

	@Override
	public ArrayList<BaseObj> loadNextPage(BaseObj current) {
		return loadFriends(current, 2);
	}

	@Override
	public ArrayList<BaseObj> loadFirstPage(int option) {
		return loadFriends(null, 0);
	}

	public UserThirdParty getCurrentUser() {
		return (UserThirdParty) super.getFirstUser();
	}

	public UserThirdParty getSelectedUser() {
		return (UserThirdParty) super.getLastUser();
	}

	public UserThirdParty getUser(int position) {
		// The super call matters: getUserAt below calls getUser, and calling the override here
		// would loop forever.
		return (UserThirdParty) super.getUserAt(position);
	}

	/**
	 * Get the user at the given position.
	 * 
	 * @param position
	 *            the absolute position of item in adapter.
	 */
	@Override
	public BaseObj getUserAt(int position) {
		return getUser(position);
	}

	public void setListener(DataLoadListener listener) {
		this.listener = listener;

	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public void notifyDataSetChanged() {
		// Dropping the cache makes every row rebuild from the new data on its next getView.
		viewCache.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("WeiboFriendsAdapter", position + "");
		View view = null;
		ItemViewHolder holder;
		view = viewCache.get(position);
		// The row is built and bound only on the first request for this position. convertView is
		// not reused, and a cached view is returned as it is.
		if (view == null) {
			UserThirdParty user = getUser(position);
			holder = new ItemViewHolder();
			view = inflater.inflate(R.layout.follow_item, parent, false);
			holder.avatarView = (ImageView) view.findViewById(R.id.user_header);
			holder.titleView = (TextView) view.findViewById(R.id.username);
			holder.subtitleView = (TextView) view.findViewById(R.id.department);
			// The summary line is kept to one line and cut with an ellipsis at the end.
			holder.subtitleView.setSingleLine();
			holder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
			holder.actionButton = (Button) view
					.findViewById(R.id.follow_button);
			view.setTag(holder);

			holder.titleView.setText(user.AccountName);
			holder.subtitleView.setText(user.Summary);
			bindAvatar(user, holder.avatarView);
			holder.actionButton
					.setBackgroundResource(R.drawable.plus_follow_list);
			holder.actionButton.setText(R.string.notInvited);
			// Both the label and the tag start as not invited; nothing in this adapter changes
			// them afterwards.
			holder.actionButton.setTag(APIConstant.WeiboInvitedStatus.NO);
			// AccountId must parse as a long, or building the row throws. The listener puts the id
			// in arg1 narrowed to int, but the handler reads only the name in obj.
			long weiboID = Long.parseLong(user.AccountId);
			holder.actionButton.setOnClickListener(new FollowClickListener(
					this, weiboID, user));
			viewCache.put(position, view);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		return view;
	}
}
