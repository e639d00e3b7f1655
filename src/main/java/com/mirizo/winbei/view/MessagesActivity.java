/*
 * Shows one category of the user's messages, chosen by the "type" intent extra, in a
 * pull-to-refresh list. The type sets the title and is passed to ArticleService.getMessages, which
 * onRefresh and onLoadMore call in pages of 10 with the shared responseHandler. Taps route by
 * message type and sub-type to articles, profiles or circle screens. A fan's follow button toggles
 * following through FollowResultHandler. A profile opened from a fan item reports its followed
 * state back through onActivityResult into currentFansUser.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.R;
import com.mirizo.winbei.adapter.MessageAdapter;
import com.mirizo.winbei.adapter.MessageClickListener;
import com.mirizo.winbei.callback.ListFragmentCallback;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.FollowRequests;
import com.mirizo.winbei.core.ListViewHelper;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.MessageObject;
import com.mirizo.winbei.object.MessageSubType;
import com.mirizo.winbei.object.MessageType;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

import java.io.Serializable;
import java.util.ArrayList;

public class MessagesActivity extends BaseNoFragmentActivity implements
        AdapterView.OnItemClickListener, MessageClickListener, ListFragmentCallback,
        TitleBarListener {

    PullToRefreshListView listView;
    private MessageAdapter adapter;
    ArrayList<Object> messageList = new ArrayList<Object>();

    /**
     * Read from the "type" extra, 0 when absent; it chooses both the title and the category
     * requested.
     */
    private int messageType;

    ListViewHelper listHelper;

    /**
     * Set to 0 on refresh and to messageList.size() + 1 on load more, so with 10 messages loaded
     * the next request starts at 11.
     */
    int pageOffset;

    private ArticleService dataManager;

    private TitleBar titleBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_listview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messageType = getIntent().getIntExtra("type", 0);

        titleBar = new TitleBar(this);
        titleBar.addButton(0, 0,
                R.drawable.icon_actionbar_back);
        updateTitle();

        dataManager = new ArticleService(this);

        listHelper = new ListViewHelper(this);

        View container = findViewById(R.id.listView);
        View loadingView = findViewById(R.id.loadingView);
        listView = listHelper.initListView(container, loadingView);
        listView.setOnItemClickListener(this);

        // Replaces the list made at field initialization before the adapter is built over it.
        messageList = new ArrayList<Object>();
        setupAdapter();

        listView.setRefreshing(false);
    }

    /**
     * Chooses the call from the user's current flag: a followed user is unfollowed by uid, and
     * anyone else is followed with a JSON body from FollowRequests. The same user object goes to
     * FollowResultHandler in both cases.
     */
    private void refreshUserStatus(final UserSimple fansUser) {
        if (fansUser.isFollowed()) {
            // 取消关注
            dataManager.unfollow(fansUser.getUid(), new FollowResultHandler(this, fansUser));
        } else {
            // 关注
            String mFollowRequest = FollowRequests.buildFollowJson(fansUser.getUid());
            dataManager.follow(mFollowRequest, new FollowResultHandler(this, fansUser));
        }
    }


    /**
     * Set when a FANS item opens a profile; onActivityResult writes the returned followed state
     * into this object.
     */
    private UserSimple currentFansUser;
    /**
     * Shared by refresh and load more; both requests pass this same handler instance.
     */
    ResponseHandlerInterface responseHandler = new MessageListHandler(this);

    private void updateTitle() {
        // The app name stays as the title for any type not listed below.
        String title = getResources().getString(R.string.app_name);
        switch (messageType) {
            case MessageType.COMMENT:
                title = getResources().getString(R.string.comment);
                break;
            case MessageType.FORWARD:
                title = getResources().getString(R.string.forward);
                break;
            case MessageType.FANS:
                title = getResources().getString(R.string.fans);
                break;
            case MessageType.RECOMMENT:
                title = getResources().getString(R.string.recomment_me);
                break;
            case MessageType.WINBEI:
                title = getResources().getString(R.string.winbei_notice);
                break;
            case MessageType.AT:
                title = getResources().getString(R.string.at_me);
                break;
        }
        titleBar.addTextButton(2, 0, title);
    }

    private void setupAdapter() {
        adapter = new MessageAdapter(this, messageList);
        listView.setAdapter(adapter);
    }

    /**
     * Package-visible, so other classes in this package can refresh the list after changing its
     * data.
     */
    final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity whose result carries a UserSimple updates currentFansUser,
        // whatever request code it used.
        if (data != null) {
            Serializable result = data.getSerializableExtra("UserSimple");
            if (result instanceof UserSimple) {
                UserSimple user = (UserSimple) result;
                currentFansUser.setFollowed(user.isFollowed());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTitleBarClick(int position, int resid) {
        switch (position) {
            case 0:
                finish();
                break;
        }
    }

    /**
     * Only click type 4 opens the article detail, and the type doubles as the request code.
     */
    @Override
    public void onArticleClick(int articleClickType, int userId, ArticleObject mblog) {
        Intent intent = new Intent();
        switch (articleClickType) {
            case 4:
                intent.setClass(this, ArticleDetailActivity.class);
                intent.putExtra("articleId", mblog.getId());
                startActivityForResult(intent, articleClickType);
                break;
        }
    }

    @Override
    public void onUserClick(int userId, UserSimple userSimple) {
        // NEW_TASK is added, the UserSimple is bundled only when present, and userId is always
        // sent.
        Intent intent = new Intent(this, UserCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (userSimple != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("UserSimple", userSimple);
            intent.putExtras(bundle);
        }
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onUserFollowClick(int userId, UserSimple userSimple) {
        refreshUserStatus(userSimple);
    }

    @Override
    public void onRefresh() {
        // Refresh starts at offset 0 with a page size of 10; type 0 here versus 1 in onLoadMore
        // distinguishes the two calls.
        pageOffset = 0;
        dataManager
                .getMessages(messageType, 0, pageOffset, 10, responseHandler);
    }

    @Override
    public void onLoadMore() {
        pageOffset = messageList.size() + 1;
        dataManager
                .getMessages(messageType, 1, pageOffset, 10, responseHandler);
    }

    @Override
    public View getEmptyView() {
        final TextView promptView = (TextView) getLayoutInflater().inflate(
                R.layout.view_empty_prompt, null);
        promptView.setText("暂无消息~");
        return promptView;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    // click item
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        // Subtracts one because list positions here run one above messageList indices: position 1
        // reads index 0.
        MessageObject object = (MessageObject) messageList.get(position - 1);
        Intent intent = new Intent();
        // Types match updateTitle: COMMENT and RECOMMENT open the article, FORWARD the forwarded
        // article, FANS the fan's profile for a result, WINBEI routes by sub-type, and AT does
        // nothing here.
        switch (object.getType()) {
            case MessageType.COMMENT:
            case MessageType.RECOMMENT:
                intent.setClass(this, ArticleDetailActivity.class);
                intent.putExtra("articleId", object.getArticle().getId());
                startActivity(intent);
                break;
            case MessageType.FORWARD:
                intent.setClass(this, ArticleDetailActivity.class);
                intent.putExtra("articleId", object.getForwardArticle().getId());
                startActivity(intent);
                break;
            case MessageType.FANS:
                // Remembered so that a followed state returned from the profile can be written
                // back into this fan.
                currentFansUser = object.getFans();
                intent.setClass(this, UserCenterActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("UserSimple", object.getFans());
                intent.putExtras(mBundle);
                // Started for a result with request code 1, so onActivityResult can read a
                // UserSimple from the result.
                startActivityForResult(intent, 1);
                break;
            case MessageType.WINBEI:
                CircleObject room = object.getRoom();
                Bundle bundle = new Bundle();
                // Without a room the bundle stays empty.
                if (room != null) {
                    bundle.putSerializable("CircleObject", room);
                }

                // The first four sub-types dereference room, so they need one. A private room not
                // yet joined opens its info page instead of the chat; CIRCLE_REVIEW opens member
                // approval.
                switch (object.getSubType()) {
                    case MessageSubType.CIRCLE_NEW_MEMBER:
                    case MessageSubType.CIRCLE_JOIN_SUCCESS:
                    case MessageSubType.CIRCLE_JOIN_FAIL:
                    case MessageSubType.CIRCLE_GAG:
                        intent.putExtras(bundle);
                        if (!room.getIsJoined() && !room.getIsPublic()) {
                            // cannot in the room
                            intent.setClass(this, CircleInfoActivity.class);
                        } else {
                            intent.setClass(this, ChatRoomActivity.class);
                        }
                        startActivity(intent);
                        break;
                    case MessageSubType.CIRCLE_REVIEW:
                        intent.putExtras(bundle);
                        intent.setClass(this, ApprovalMembersActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
