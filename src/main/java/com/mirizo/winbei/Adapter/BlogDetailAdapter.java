package com.mirizo.winbei.Adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.SmileyParser;
import com.mirizo.winbei.view.BaseActivity;
import com.mirizo.winbei.view.holder.ViewHolder;

import java.util.ArrayList;

/**
 * Rows mix types, hence Object. items[0] is the blog, items[1] is a BlogObject for the counters
 * toolbar, and items[2] onward are BlogCommentsObject.
 */
public class BlogDetailAdapter extends BaseItemAdapter<Object> {

    private SmileyParser textFormatter;

    public BlogDetailAdapter(BaseActivity appliedView, ArrayList<Object> items) {
        super(appliedView, items);
        textFormatter = new SmileyParser(appliedView);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 2). Otherwise the ListView recycler
        // can hand back a view built for another layout.
        return 3;
    }

    // 0: the blog itself, 1: the counters toolbar, 2: comments
    @Override
    public int getItemViewType(int position) {
        // Type depends only on position: 0 is the blog, 1 the toolbar, and 2 or more a comment.
        // With 5 items, positions 2, 3 and 4 are comments.
        if (position == 1) {
            return 1;
        }
        if (position >= 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder1 = null;
        ToolbarViewHolder holder2 = null;
        CommentViewHolder holder3 = null;
        BlogDetailClickListener listener = null;
        int viewType = getItemViewType(position);
        // A new row inflates its layout and keeps the holder in the plain tag. The listener goes
        // in a keyed tag so a recycled row gets the same listener back.
        if (convertView == null) {
            switch (viewType) {
            case 0:
                convertView = inflater.inflate(R.layout.status_detail_content, parent, false);
                holder1 = new ViewHolder();
                holder1.iconImage = (ImageView)convertView.findViewById(R.id.profileImage);
                holder1.contentText = (TextView)convertView.findViewById(R.id.status_text);
                holder1.nameText = (TextView)convertView.findViewById(R.id.screen_name);
                holder1.timeText = (TextView)convertView.findViewById(R.id.created_at);
                holder1.replyLayout = (LinearLayout)convertView.findViewById(R.id.reStatusView);
                holder1.replyCountText = (TextView)convertView.findViewById(R.id.reUserName);
                holder1.likeCountText = (TextView)convertView.findViewById(R.id.reStatusText);
                holder1.leftPanel = (RelativeLayout)convertView.findViewById(R.id.imageLayout);
                holder1.rightPanel = (RelativeLayout)convertView.findViewById(R.id.reImageLayout);
                listener = new BlogDetailClickListener(this);
                holder1.replyLayout.setOnClickListener(listener);
                convertView.setTag(holder1);
                // Keyed by reStatusView's id, which is read back from holder1 on reuse. setTag
                // with a key requires a resource id, which R.id values are.
                convertView.setTag(holder1.replyLayout.getId(), listener);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.status_detail_middle_toolbar, parent, false);
                // The toolbar row has no click listener.
                holder2 = new ToolbarViewHolder(this);
                holder2.forwardCommentCount = (TextView)convertView.findViewById(R.id.forward_comment_count);
                holder2.recommentCount = (TextView)convertView.findViewById(R.id.recomments);
                convertView.setTag(holder2);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.comments_list_item, parent, false);
                holder3 = new CommentViewHolder(this);
                holder3.avatar = (ImageView)convertView.findViewById(R.id.comment_profileImage);
                holder3.content = (TextView)convertView.findViewById(R.id.comment_text);
                holder3.name = (TextView)convertView.findViewById(R.id.screen_name);
                holder3.time = (TextView)convertView.findViewById(R.id.created_at);
                listener = new BlogDetailClickListener(this);
                holder3.avatar.setOnClickListener(listener);
                holder3.name.setOnClickListener(listener);
                convertView.setTag(holder3);
                convertView.setTag(holder3.avatar.getId(), listener);
                break;
            }
        } else {
            // The ListView only recycles a view of the same type, so these casts match the holder
            // stored when the row was created.
            switch (viewType) {
            case 0:                   
                holder1 = (ViewHolder)convertView.getTag();
                listener = (BlogDetailClickListener)convertView.getTag(holder1.replyLayout.getId());
                break;
            case 1:
                holder2 = (ToolbarViewHolder)convertView.getTag();
                break;
            case 2:
                holder3 = (CommentViewHolder)convertView.getTag();
                listener = (BlogDetailClickListener)convertView.getTag(holder3.avatar.getId());
                break;
            }
        }
        BlogObject blog;
        BlogCommentsObject comment;
        String imageUrl, blogSummary, blogContent, blogDate;
        switch (viewType) {
        case 0:
            if (position == 0) {
                // Bind before filling so a click refers to the item now shown.
                listener.bind(position);
                blog = (BlogObject)getItem(position);
                if (blog != null) {
                    imageUrl = blog.getAuthor().getIconUrl();
                    blogSummary = blog.getSummary();
                    blogContent = blog.getContent();
                    // MM-dd HH:mm shows month, day and 24-hour time, with no year.
                    blogDate = DateFormatUtils.convertDateFormat(blog.getPostTime(), null, "MM-dd HH:mm");

                    if (imageUrl != null) {
                        imageLoader.displayImage(imageUrl, holder1.iconImage, getDisplayOptions());
                    }
                    // Full content wins. The summary is used when the content is null or empty.
                    if (!TextUtils.isEmpty(blogContent)) {
                        holder1.contentText.setText(textFormatter.replaceWithEmojis(blogContent));
                    } else {
                        holder1.contentText.setText(textFormatter.replaceWithEmojis(blogSummary));
                    }
                    holder1.nameText.setText(blog.getAuthor().getName());
                    holder1.timeText.setText(blogDate);

                    BitmapHelper.addImageGrid(hostView, imageLoader, holder1.leftPanel, blog.getImages(), 0);

                    String oriBlogId = blog.getForwardFromArticelId();
                    // A forward id of null or "0" means not a forward. The quoted block is hidden
                    // explicitly because a recycled row keeps its earlier visibility.
                    if (oriBlogId != null && !"0".equals(oriBlogId)) {
                        blogSummary = blog.getOriginForwardArticle().getSummary();
                        blogContent = blog.getOriginForwardArticle().getContent();
                        holder1.replyLayout.setVisibility(View.VISIBLE);
                        // replyCountText and likeCountText carry the original author's name and
                        // text in this block.
                        holder1.replyCountText.setText(blog.getOriginForwardArticle().getAuthor().getName());
                        if (blogContent != null && blogContent.length() > 0) {
                            holder1.likeCountText.setText(textFormatter.replaceWithEmojis(blogContent));
                        } else {
                            holder1.likeCountText.setText(textFormatter.replaceWithEmojis(blogSummary));
                        }
                        BitmapHelper.addImageGrid(hostView, imageLoader, holder1.rightPanel, blog.getOriginForwardArticle().getImages(), 1);

                    } else {
                        holder1.replyLayout.setVisibility(View.GONE);
                    }
                }
            }
            break;
        case 1:
            if (position == 1) {
                blog = (BlogObject)getItem(position);
                if (blog != null) {
                    // Argument order must follow the placeholders in forward_comment_count:
                    // forward count first, then comment count.
                    String forwardCommentCount = String.format(
                            hostView.getResources().getString(R.string.forward_comment_count),
                            blog.getForwardCount(),
                            blog.getCommentsCount());
                    String recommentCount = String.format(
                            hostView.getResources().getString(R.string.recomments_count),
                            blog.getRecommentCount());
                    
                    holder2.forwardCommentCount.setText(forwardCommentCount);
                    holder2.recommentCount.setText(recommentCount);
                }
            }            
            break;
        case 2:
            if (position > 1) {
                // Comments start at position 2. The listener is rebound so avatar and name clicks
                // open the author of this comment.
                listener.bind(position);
                comment = (BlogCommentsObject)getItem(position);
                blogDate = DateFormatUtils.convertDateFormat(comment.getPostTime(), null, "MM-dd HH:mm");
                if (comment != null) {
                    imageUrl = comment.getAuthor().getIconUrl();
                    blogContent = comment.getContent();

                    if (imageUrl != null) {
                        imageLoader.displayImage(imageUrl, holder3.avatar, getDisplayOptions());
                    }
                    if (blogContent != null) {
                        holder3.content.setText(textFormatter.replaceWithEmojis(blogContent));
                    }
                    holder3.name.setText(comment.getAuthor().getName());
                    holder3.time.setText(blogDate);
                }
            }
            break;
        }
        return convertView;
    }
}
