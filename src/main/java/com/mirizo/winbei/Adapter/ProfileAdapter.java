/*
 * Feeds a profile list whose first item is a UserSimple shown as a header and whose other items
 * are BlogObjects shown as blog rows. getView inflates and wires a row only when the list gives no
 * recycled view. It keeps the holder in the view's plain tag and its ItemClickListener in a keyed
 * tag, and reads both back on reuse. Each call then rebinds the row's data and the listener's
 * position. Clicks go through ItemClickListener to new screens or to UserProfileInfoActivity's
 * handler.
 */
package com.mirizo.winbei.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.constant.APIConstant;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.view.BaseActivity;
import com.mirizo.winbei.view.holder.ViewHolder;

import java.util.ArrayList;

public class ProfileAdapter extends BaseItemAdapter<Object> {
    /**
     * count of view type.
     *
     * @see #getItemViewType(int)
     * @see #getViewTypeCount()
     */
    final int TYPE_BLOG_COUNT = 2;
    /** HEADER view type. */
    final int TYPE_USER = 0;
    /** ITEM view type. */
    final int TYPE_BLOG = 1;

    public ProfileAdapter(BaseActivity activity, ArrayList<Object> arrayList) {
        super(activity, arrayList);
    }

    /**
     * The button's look and its APIConstant.FollowedStatus tag both follow isFollowed, so code
     * that later reads the tag sees the state that was shown.
     */
    private void bindFollowButton(ProfileViewHolder holder, UserSimple item) {
        if (item.isFollowed()) {
            holder.followButton
                    .setBackgroundResource(R.drawable.minus_follow_list);
            holder.followButton.setText(R.string.delfollow);
            holder.followButton.setTag(APIConstant.FollowedStatus.YES);

        } else {
            holder.followButton
                    .setBackgroundResource(R.drawable.plus_follow_list);
            holder.followButton.setText(R.string.addfollow);
            holder.followButton.setTag(APIConstant.FollowedStatus.NO);

        }
        // 添加判断自己的文章不添加关注
        int uid = item.getUid();
        long currentUserId = getCurrentUserId();
        // The int uid is widened to long for the comparison.
        if (currentUserId == uid) {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the header.
            holder.followButton.setVisibility(android.view.View.GONE);
        } else {
            holder.followButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Take the user as the header.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives TYPE_USER (the header) and positions 1, 2, 3 give
        // TYPE_BLOG.
        return position > 0 ? TYPE_BLOG : TYPE_USER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileViewHolder profileholder = null;
        ViewHolder articleholder = null;
        ItemClickListener listener = null;

        // Because getViewTypeCount returns 2, the list recycles header and blog views in separate
        // pools. A non-null convertView therefore always has the layout for this viewType.
        int viewType = getItemViewType(position);
        // add cached view
        if (convertView == null) {
            switch (viewType) {
            case TYPE_USER:
                convertView = inflater.inflate(R.layout.user_profile_info,
                        parent, false);
                profileholder = new ProfileViewHolder(this);
                profileholder.avatar = (ImageView) convertView
                        .findViewById(R.id.profileImage);
                profileholder.screenName = (TextView) convertView
                        .findViewById(R.id.screen_name);
                profileholder.descContent = (TextView) convertView
                        .findViewById(R.id.desc_content);
                profileholder.followButton = (TextView) convertView
                        .findViewById(R.id.tv_create_Follow);
                profileholder.description = (TextView) convertView
                        .findViewById(R.id.description);
                profileholder.totalStatus = (TextView) convertView
                        .findViewById(R.id.total_status);
                // One listener serves the header's follow button; bindItem gives it the user later
                // in this call.
                listener = new ItemClickListener(this);
                profileholder.followButton.setOnClickListener(listener);

                convertView.setTag(profileholder);
                // The follow button's id is a resource id, as setTag(int, Object) requires for its
                // key. The reuse branch must read the listener back with the same key.
                convertView.setTag(profileholder.followButton.getId(), listener);
                break;
            case TYPE_BLOG:
                convertView = inflater.inflate(R.layout.blog_list_item, parent,
                        false);
                articleholder = new ViewHolder();
                articleholder.iconImage = (ImageView) convertView
                        .findViewById(R.id.profileImage);
                articleholder.nameText = (TextView) convertView
                        .findViewById(R.id.userName);
                articleholder.timeText = (TextView) convertView
                        .findViewById(R.id.createdTime);
                articleholder.contentText = (TextView) convertView
                        .findViewById(R.id.summary);
                articleholder.replyLayout = (LinearLayout) convertView
                        .findViewById(R.id.reStatusView);
                articleholder.replyCountText = (TextView) convertView
                        .findViewById(R.id.reUserName);
                articleholder.likeCountText = (TextView) convertView
                        .findViewById(R.id.reStatusText);
                articleholder.likeLayout = (LinearLayout) convertView
                        .findViewById(R.id.forward_count_view);
                articleholder.likeText = (TextView) convertView
                        .findViewById(R.id.forwardCount);
                articleholder.actionLayout = (LinearLayout) convertView
                        .findViewById(R.id.comment_count_view);
                articleholder.actionText = (TextView) convertView
                        .findViewById(R.id.commentCount);
                articleholder.moreLayout = (LinearLayout) convertView
                        .findViewById(R.id.reComment_count_view);
                articleholder.moreText = (TextView) convertView
                        .findViewById(R.id.reCommentCount);
                articleholder.badgeImage = (ImageView) convertView
                        .findViewById(R.id.reCommentImg);
                articleholder.leftPanel = (RelativeLayout) convertView
                        .findViewById(R.id.imageLayout);
                articleholder.rightPanel = (RelativeLayout) convertView
                        .findViewById(R.id.reImageLayout);
                articleholder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.moreAction);

                // A single listener covers all five clickable views of a blog row and tells them
                // apart by view id.
                listener = new ItemClickListener(this);
                articleholder.likeLayout.setOnClickListener(listener);
                articleholder.actionLayout.setOnClickListener(listener);
                articleholder.moreLayout.setOnClickListener(listener);
                articleholder.replyLayout.setOnClickListener(listener);
                articleholder.arrowImage.setOnClickListener(listener);

                convertView.setTag(articleholder);
                // The key here is the avatar's id, so the reuse branch reads blog rows with
                // iconImage's id, not the follow button's.
                convertView.setTag(articleholder.iconImage.getId(), listener);
                break;
            default:
                break;
            }

        } // got from cache
        else {
            // These casts match because recycling is done per view type. Each type stored its own
            // holder class and listener key when it was built.
            switch (viewType) {
            case TYPE_USER:
                profileholder = (ProfileViewHolder) convertView.getTag();
                listener = (ItemClickListener) convertView
                        .getTag(profileholder.followButton.getId());
                break;
            case TYPE_BLOG:
                articleholder = (ViewHolder) convertView.getTag();
                listener = (ItemClickListener) convertView
                        .getTag(articleholder.iconImage.getId());
                break;
            default:
                break;
            }
        }

        switch (viewType) {
        case TYPE_USER:
            // getItemViewType maps only position 0 to TYPE_USER, so this is where header data is
            // bound.
            if (position == 0) {
                listener.bindItem(position);
                UserSimple blogObject = (UserSimple) getItem(position);
                String avatarUrl = blogObject.getIconUrl();

                if (avatarUrl != null) {
                    imageLoader.displayImage(avatarUrl, profileholder.avatar,
                            getDisplayOptions());
                }
                profileholder.screenName.setText(blogObject.getUserName());
                profileholder.descContent.setText(blogObject.getSelfDes());
                // fans_count and article_count are format strings. String.format fills in the fan
                // count and the article count using the default locale.
                String followString = String.format(hostView.getResources()
                        .getString(R.string.fans_count),
                        blogObject.getFansCount());
                String statusString = String.format(hostView.getResources()
                        .getString(R.string.article_count),
                        blogObject.getArticleCount());
                profileholder.description.setText(followString);
                profileholder.totalStatus.setText(statusString);
                this.bindFollowButton(profileholder, blogObject);
            }
            break;
        case TYPE_BLOG:
            // The position must be re-bound on every call, since a recycled row and its listener
            // may last have shown a different blog.
            listener.bindItem(position);
            BlogObject blogObject = (BlogObject) getItem(position);
            String avatarUrl = blogObject.getAuthor().getIconUrl();
            String parentId = blogObject.getForwardFromArticelId();
            String summary = blogObject.getSummary();
            String isRecomment = blogObject.getIsRecomment();
            // The post time is rewritten in month-day hour:minute form; for example, 14:05 on 7
            // March shows as 03-07 14:05.
            String time = DateFormatUtils.convertDateFormat(
                    blogObject.getPostTime(), null, "MM-dd HH:mm");
            if (avatarUrl != null) {
                imageLoader.displayImage(avatarUrl, articleholder.iconImage,
                        getDisplayOptions());
            }
            articleholder.nameText.setText(blogObject.getAuthor().getName());
            articleholder.timeText.setText(time);
            // An empty string is set for a null summary so text left over from a recycled row is
            // cleared.
            if (summary != null) {
                articleholder.contentText.setText(helper.replaceWithEmojis(summary));
            } else {
                articleholder.contentText.setText("");
            }
            articleholder.actionText.setText(blogObject.getCommentsCount());
            articleholder.moreText.setText(blogObject.getRecommentCount());
            articleholder.likeText.setText(blogObject.getForwardCount());

            // isRecomment is compared as the text "true". Any other value, including null, shows
            // the plain icon.
            if ("true".equals(isRecomment)) {
                articleholder.badgeImage
                        .setImageResource(R.drawable.ic_recomment_highlighted);
            } else {
                articleholder.badgeImage
                        .setImageResource(R.drawable.ic_recomment);
            }
            // A blog counts as a forward when its parent id is present and not "0". Only then are
            // the original's author, summary and images (in rightPanel) shown. The blog's own
            // images go into leftPanel for every blog afterwards.
            if (parentId != null && !"0".equals(parentId)) {
                String parentSummary = blogObject.getOriginForwardArticle()
                        .getSummary();
                articleholder.replyLayout.setVisibility(View.VISIBLE);
                articleholder.replyCountText.setText(blogObject
                        .getOriginForwardArticle().getAuthor().getName());
                if (parentSummary != null) {
                    articleholder.likeCountText.setText(helper
                            .replaceWithEmojis(parentSummary));
                }
                // add lefttimage and right image.
                BitmapHelper.addImageGrid(hostView, imageLoader,
                        articleholder.rightPanel, blogObject
                                .getOriginForwardArticle().getImages(), 1);
            } else {
                // Hiding the panel matters on recycled rows that last showed a forward.
                articleholder.replyLayout.setVisibility(View.GONE);
            }
            // add lefttimage and right image.
            BitmapHelper.addImageGrid(hostView, imageLoader,
                    articleholder.leftPanel, blogObject.getImages(), 0);

            break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns, here 0 and 1.
        return TYPE_BLOG_COUNT;
    }

}
