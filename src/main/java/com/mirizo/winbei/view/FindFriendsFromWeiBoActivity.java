package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirizo.winbei.Adapter.FindFriendsViewPagerAdapter;
import com.mirizo.winbei.R;
import com.mirizo.winbei.data.DataStore;
import com.mirizo.winbei.fragment.BaseFragmentActivity;
import com.mirizo.winbei.fragment.FindFriendsWeiboFragment;
import com.mirizo.winbei.listener.DataLoadListener;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.sina.SinaAPI;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 新浪微博找朋友: three tabs over the user's Weibo friends. Tab 0 lists the friends who use the app
 * and are not followed yet, tab 1 pages all Weibo friends with an invite button, tab 2 lists the
 * friends who use the app and are followed. Friends are matched to app users in the background
 * (BoundFriendsHandler) as tab 1 loads them; a user without a valid Weibo binding is offered to
 * bind first.
 */
public class FindFriendsFromWeiBoActivity extends BaseFragmentActivity implements DataLoadListener {

    static WeiboFriendsHandler uiHandler;
    static LoadingHelper loadingHelper = new LoadingHelper();
    /** Weibo friends that use the app, as UserThirdParty with WinbeiId and mIsIdol set. */
    static ArrayList<BaseObj> followList = new ArrayList<BaseObj>();

    View loadingView;
    View userListView;
    View invalidBoundTipView;
    List<Fragment> fragments = new ArrayList<Fragment>();
    SsoHandler ssoHandler;
    private BoundFriendsHandler boundHandler;
    private SinaAPI sinaApi;
    /** Weibo friends loaded so far; the items of tab 1. */
    private ArrayList<BaseObj> weiboUsers = new ArrayList<BaseObj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_friends_weibo);
        followList.clear();
        uiHandler = new WeiboFriendsHandler(this);
        sinaApi = new SinaAPI(this);
        loadingView = findViewById(R.id.loading_view);
        userListView = findViewById(R.id.user_list_view);
        invalidBoundTipView = findViewById(R.id.invalid_bound_tip_view);
        findViewById(R.id.to_add_auth_btn).setOnClickListener(new SsoAuthClickListener(this));

        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.tab_wait_attention));
        titles.add(getString(R.string.tab_wait_invite));
        titles.add("已关注");
        for (String title : titles) {
            FindFriendsWeiboFragment fragment = new FindFriendsWeiboFragment();
            Bundle args = new Bundle();
            args.putString("type_arg", title);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vPager);
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new FindFriendsViewPagerAdapter(fragments, titles, getSupportFragmentManager()));

        boundHandler = new BoundFriendsHandler(this, new DataStore(getApp(), "BoundFriends").getLooper(), this);
        Message msg = boundHandler.obtainMessage();
        msg.arg1 = 100;
        boundHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    UserSimple getLoginUser() {
        return getApp().getCurrentUser();
    }

    /** Weibo friends to match to app users; a copy, since matching removes the matched ones. */
    ArrayList<BaseObj> getRecommendedUsers() {
        return new ArrayList<BaseObj>(weiboUsers);
    }

    /** Called on the matching thread once followList has grown: the app-user tabs reload. */
    void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Fragment fragment : fragments) {
                    ((FindFriendsWeiboFragment) fragment).reloadIfEmpty();
                }
            }
        });
    }

    /** Binds the Weibo account to the user: 103 for a new binding, 105 to replace one. */
    void bindWeiboUser(UserThirdParty sinaUser) {
        Message msg = boundHandler.obtainMessage();
        msg.arg1 = getLoginUser().getSinaBinding() != null ? 105 : 103;
        msg.obj = sinaUser;
        boundHandler.sendMessage(msg);
    }

    void showUnboundView() {
        userListView.setVisibility(View.GONE);
        invalidBoundTipView.setVisibility(View.VISIBLE);
    }

    /** Invites a Weibo friend with a status that mentions them. */
    public void inviteFriend(String name) {
        sinaApi.share2Weibo("@" + name + " " + getString(R.string.weibo_invite_contact), null, null);
    }

    public ArrayList<BaseObj> getWeiboUsers() {
        return weiboUsers;
    }

    public ArrayList<BaseObj> getBoundFriends() {
        return weiboUsers;
    }

    /** Matched friends not followed yet and not in l. */
    public ArrayList<BaseObj> filterIdols(ArrayList<BaseObj> l) {
        return selectFollowed(l, false);
    }

    /** Matched friends already followed and not in l. */
    public ArrayList<BaseObj> filterNonIdols(ArrayList<BaseObj> l) {
        return selectFollowed(l, true);
    }

    public ArrayList<BaseObj> getInvitedUsers(ArrayList<BaseObj> l) {
        return filterIdols(l);
    }

    public ArrayList<BaseObj> getContactUsers(ArrayList<BaseObj> l) {
        return filterNonIdols(l);
    }

    private ArrayList<BaseObj> selectFollowed(ArrayList<BaseObj> l, boolean followed) {
        ArrayList<BaseObj> result = new ArrayList<BaseObj>();
        for (BaseObj obj : new ArrayList<BaseObj>(followList)) {
            if (((UserThirdParty) obj).mIsIdol == followed && !l.contains(obj)) {
                result.add(obj);
            }
        }
        return result;
    }

    /** A first page of Weibo friends: matching starts over with it. */
    @Override
    public void onItemsLoaded(ArrayList<BaseObj> items) {
        followList.clear();
        matchUsers(items);
    }

    @Override
    public void onItemsAppended(ArrayList<BaseObj> items) {
        matchUsers(items);
    }

    @Override
    public void onLoadEmpty() {
    }

    private void matchUsers(ArrayList<BaseObj> items) {
        Message msg = boundHandler.obtainMessage();
        msg.arg1 = 106;
        msg.obj = new ArrayList<BaseObj>(items);
        boundHandler.sendMessage(msg);
    }
}
