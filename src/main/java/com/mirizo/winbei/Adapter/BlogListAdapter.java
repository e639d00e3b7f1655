/*
 * Fills each row of a blog feed list from a BlogObject, reusing rows that the list recycles. A row
 * built for the first time has its child views looked up once into a ViewHolder and gets one
 * BlogItemClickListener for its clickable parts. Both are stored as tags on the row, so a recycled
 * row gets them back without new lookups or listeners. On every call the listener is rebound to
 * the current position and all row content is set again, since a recycled row still holds the
 * previous item's values. A post forwarded from another article also shows that article's author,
 * summary and images in an embedded section. The inflater, image loader, display options and host
 * view come from BaseItemAdapter.
 */
package com.mirizo.winbei.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.SmileyParser;
import com.mirizo.winbei.view.BaseActivity;
import com.mirizo.winbei.view.holder.ViewHolder;

import java.util.ArrayList;

public class BlogListAdapter extends BaseItemAdapter<BlogObject> {

    private SmileyParser textParser = null;

    public BlogListAdapter(BaseActivity activity, ArrayList<BlogObject> listData) {
        super(activity, listData);
        textParser = new SmileyParser(activity);
    }

    /**
     * Casts the base adapter's item at this position to a BlogObject.
     */
    final BlogObject getBlogItem(int position) {
        return (BlogObject) getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        BlogItemClickListener clickListener = null;
        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.blog_list_item, parent, false);
            holder = new ViewHolder();
            holder.iconImage = (ImageView) view.findViewById(R.id.profileImage);
            holder.nameText = (TextView) view.findViewById(R.id.userName);
            holder.timeText = (TextView) view.findViewById(R.id.createdTime);
            holder.contentText = (TextView) view.findViewById(R.id.summary);
            holder.replyLayout = (LinearLayout) view.findViewById(R.id.reStatusView);
            holder.replyCountText = (TextView) view.findViewById(R.id.reUserName);
            holder.likeCountText = (TextView) view.findViewById(R.id.reStatusText);
            holder.shareLayout = (LinearLayout) view.findViewById(R.id.part_two);
            holder.likeLayout = (LinearLayout) view.findViewById(R.id.forward_count_view);
            holder.likeText = (TextView) view.findViewById(R.id.forwardCount);
            holder.actionLayout = (LinearLayout) view.findViewById(R.id.comment_count_view);
            holder.actionText = (TextView) view.findViewById(R.id.commentCount);
            holder.moreLayout = (LinearLayout) view.findViewById(R.id.reComment_count_view);
            holder.moreText = (TextView) view.findViewById(R.id.reCommentCount);
            holder.badgeImage = (ImageView) view.findViewById(R.id.reCommentImg);
            holder.leftPanel = (RelativeLayout) view.findViewById(R.id.imageLayout);
            holder.rightPanel = (RelativeLayout) view.findViewById(R.id.reImageLayout);
            holder.arrowImage = (ImageView) view.findViewById(R.id.moreAction);
            clickListener = new BlogItemClickListener(this);
            holder.iconImage.setOnClickListener(clickListener);
            holder.nameText.setOnClickListener(clickListener);
            holder.likeLayout.setOnClickListener(clickListener);
            holder.actionLayout.setOnClickListener(clickListener);
            holder.replyLayout.setOnClickListener(clickListener);
            holder.moreLayout.setOnClickListener(clickListener);
            holder.arrowImage.setOnClickListener(clickListener);
            view.setTag(holder);
            // the click listener is stored under the icon view id
            view.setTag(holder.iconImage.getId(), clickListener);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // Reads the listener back with the same icon-id key it was stored under, so the key
            // must match the one used when the row was built.
            clickListener = (BlogItemClickListener) view.getTag(holder.iconImage.getId());
        }
        // Rebinding on every call makes clicks on a recycled row report this row's position rather
        // than the one it was first built for.
        clickListener.bind(position);
        BlogObject blog = (BlogObject) getItem(position);

        String iconUrl = blog.getAuthor().getIconUrl();
        String forwardid = blog.getForwardFromArticelId();
        String summary = blog.getSummary();
        String isRecomment = blog.getIsRecomment();
        // Reformats the post time as month-day hour:minute; the null argument is passed on to
        // DateFormatUtils as given.
        String postTime = DateFormatUtils.convertDateFormat(blog.getPostTime(), null, "MM-dd HH:mm");

        if (iconUrl != null) {
            imageLoader.displayImage(iconUrl, holder.iconImage, getDisplayOptions());
        }

        holder.nameText.setText(blog.getAuthor().getName());
        holder.timeText.setText(postTime);
        // A null summary is set to empty text so a recycled row does not keep the previous post's
        // content.
        if (summary != null) {
            holder.contentText.setText(textParser.replaceWithEmojis(summary));
        } else {
            holder.contentText.setText("");
        }
        holder.actionText.setText(blog.getCommentsCount());
        holder.moreText.setText(blog.getRecommentCount());
        holder.likeText.setText(blog.getForwardCount());
        // Comparing from the literal side gives false for a null flag, so the plain badge is
        // shown.
        if ("true".equals(isRecomment)) {
            holder.badgeImage.setImageResource(R.drawable.ic_recomment_highlighted);
        } else {
            holder.badgeImage.setImageResource(R.drawable.ic_recomment);
        }

        // A post counts as forwarded only when its source id is neither null nor "0"; for example
        // an id of "0" takes the else branch and hides the embedded section.
        if (forwardid != null && !"0".equals(forwardid)) {
            String summaryOriginal = blog.getOriginForwardArticle().getSummary();
            holder.replyLayout.setVisibility(View.VISIBLE);
            // In this section replyCountText receives the source article's author name and
            // likeCountText its summary.
            holder.replyCountText.setText(blog.getOriginForwardArticle().getAuthor().getName());
            if (summaryOriginal != null) {
                holder.likeCountText.setText(textParser.replaceWithEmojis(summaryOriginal));
            } else {
                holder.likeCountText.setText("");
            }
            // The source article's images go into rightPanel.
            BitmapHelper.addImageGrid(hostView, imageLoader, holder.rightPanel, blog.getOriginForwardArticle().getImages(), 1);
        } else {
            // A hidden section is not refilled, so its views keep whatever they last showed until
            // the row is bound to a forwarded post again.
            holder.replyLayout.setVisibility(View.GONE);
        }
        // The post's own images are laid out into leftPanel on every bind, forwarded or not.
        BitmapHelper.addImageGrid(hostView, imageLoader, holder.leftPanel, blog.getImages(), 0);
        return view;
    }

}
