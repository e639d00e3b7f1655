/*
 * Lists invited users or contact users taken from the hosting activity rather than from the Weibo
 * API its parent uses. viewType picks the mode: 0 shows a follow/unfollow button on each row, and
 * 2 hides it. Clicks go through InviteClickListener to the static InviteHandler on the DataStore
 * looper. Results come back to resultHandler on the main looper, which restyles the button and
 * refreshes the row.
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
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.data.DataStore;
import com.mirizo.winbei.fragment.CommonFragment;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.view.FindFriendsFromWeiBoActivity;

import java.util.ArrayList;

public class InvitedFriendsAdapter extends WeiboFriendsAdapter {

    /**
     * Only 0 and 2 are handled. Any other value loads an empty list, and its rows keep the
     * layout's default button.
     */
    private int viewType = 0;
    /**
     * A per-position row cache, separate from the parent's; notifyDataSetChanged empties it.
     */
    private SparseArray<View> viewCache2 = null;
    /** Handler for api request. */
    static InviteHandler inviteHandler;
    /** Handler for the result of api request. */
    InviteResultHandler resultHandler;

    private FindFriendsFromWeiBoActivity activity = null;

    public InvitedFriendsAdapter(FindFriendsFromWeiBoActivity activity,
            ArrayList<BaseObj> items, CommonFragment fragment, int viewType) {
        super(activity, items, fragment);
        this.activity = activity;
        viewCache2 = new SparseArray<View>();
        DataStore dataStore = new DataStore(
                (WeiquanApp) activity.getApplicationContext(),
                "UserOutput");
        // Building a new adapter replaces the static inviteHandler, so clicks always reach the
        // newest instance. API work runs on the DataStore's looper, while results run on the main
        // looper, where views may be changed.
        inviteHandler = new InviteHandler(this, dataStore.getLooper(), activity);
        resultHandler = new InviteResultHandler(this, Looper.getMainLooper());
        this.viewType = viewType;
    }

    /**
     * For type 0 the activity gets a new empty list; for any other type it gets the adapter's
     * current items. While the activity has no Weibo users, or viewType is neither 0 nor 2, the
     * result is a new empty list. base is not read.
     */
    private ArrayList<BaseObj> loadFriends(BaseObj base, int type) {
        if (type == 0) {
            if (activity.getWeiboUsers().size() > 0) {
                if (this.viewType == 2) {
                    ArrayList<BaseObj> contactUserObjs = new ArrayList<BaseObj>();
                    return activity.getContactUsers(contactUserObjs);
                } else if (this.viewType == 0) {
                    ArrayList<BaseObj> invitedUserObjs = new ArrayList<BaseObj>();
                    return activity.getInvitedUsers(invitedUserObjs);
                }
            }
        } else {
            if (activity.getWeiboUsers().size() > 0) {
                if (this.viewType == 2) {
                    return activity.getContactUsers(items);
                } else if (this.viewType == 0) {
                    return activity.getInvitedUsers(items);
                }
            }
        }
        return new ArrayList<BaseObj>();

    }

    private void bindAvatar(UserThirdParty user, ImageView avatar) {
        avatar.setTag(user);
        // No image request is made while the network is unavailable.
        if (((WeiquanApp) context.getApplicationContext()).isNetworkAvailable()) {
            imageLoader.displayImage(user.IconUrl, avatar, getDisplayOptions());
        }

    }

    @Override
    public ArrayList<BaseObj> loadNextPage(BaseObj current) {
        // Passing type 2 makes the activity receive the existing items instead of a fresh list.
        return loadFriends(current, 2);
    }

    @Override
    public ArrayList<BaseObj> loadFirstPage(int option) {
        return loadFriends(null, 0);
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache must be cleared before the parent notifies the list; otherwise getView would
        // hand back rows bound to the old data.
        viewCache2.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("WeiboFriendsAdapter", position + "");
        View view = null;
        ItemViewHolder holder;
        // A separate cache from the parent's, so each row here is also built once per position and
        // then returned unchanged until the data changes.
        view = viewCache2.get(position);
        if (view == null) {
            UserThirdParty user = getUser(position);
            holder = new ItemViewHolder();
            view = this.inflater.inflate(R.layout.follow_item, parent, false);
            holder.avatarView = (ImageView) view.findViewById(R.id.user_header);
            holder.titleView = (TextView) view.findViewById(R.id.username);
            holder.subtitleView = (TextView) view.findViewById(R.id.department);
            holder.actionButton = (Button) view
                    .findViewById(R.id.follow_button);
            view.setTag(holder);

            holder.titleView.setText(user.AccountName);
            holder.subtitleView.setText(user.Summary);
            bindAvatar(user, holder.avatarView);
            if (viewType == 0) {

                int winbeiId = user.WinbeiId;
                // The button's state is set from mIsIdol only when the row is built. Afterwards
                // InviteResultHandler flips the flag and restyles this same button.
                if (!user.mIsIdol) {
                    holder.actionButton
                            .setBackgroundResource(R.drawable.plus_follow_list);
                    holder.actionButton.setText(R.string.addfollow);
                } else {
                    holder.actionButton
                            .setBackgroundResource(R.drawable.minus_follow_list);
                    holder.actionButton.setText(R.string.delfollow);
                }
                // The user rides on the button so InviteClickListener and InviteResultHandler can
                // read and flip mIsIdol.
                holder.actionButton.setTag(user);
                holder.actionButton.setOnClickListener(new InviteClickListener(
                        this, winbeiId, position));
            } else if (viewType == 2) {
                holder.actionButton.setVisibility(View.GONE);
            }
            viewCache2.put(position, view);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        return view;
    }

}
