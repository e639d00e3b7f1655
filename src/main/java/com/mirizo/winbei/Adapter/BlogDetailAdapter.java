/*
 * Adapts a mixed item list for a blog detail screen: position 0 holds the blog, position 1 holds a
 * blog for the counters toolbar, and positions 2 and on hold comments. getItemViewType maps
 * positions to three row layouts. getView inflates a layout and its holder only when no recycled
 * row is given, and stores a BlogDetailClickListener in a keyed tag beside the holder. On every
 * call it then rebinds that listener to the current position and fills the views. The listener
 * reads its item back through getItem, so it must be bound before a click arrives. The detail rows
 * read resources and load images through hostView, so they rely on the BaseActivity constructor.
 */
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

public class BlogDetailAdapter extends BaseItemAdapter<Object> {

    /**
     * A separate parser from the inherited helper, and the only one used here to render emoji in
     * blog and comment text.
     */
    private SmileyParser textFormatter;

    public BlogDetailAdapter(BaseActivity appliedView, ArrayList<Object> items) {
        super(appliedView, items);
        textFormatter = new SmileyParser(appliedView);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns, so that ListView keeps
        // one recycled pool per layout.
        return 3;
    }

    // 0: the blog itself, 1: the counters toolbar, 2: comments
    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives type 0, position 1 gives type 1, and position 5 gives type 2.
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
        // Only the holder for this position's view type gets set, and the other two stay null, so
        // each later switch touches only its own holder.
        ViewHolder articleHolder = null;
        ToolbarViewHolder toolbarHolder = null;
        CommentViewHolder commentHolder = null;
        BlogDetailClickListener listener = null;
        int viewType = getItemViewType(position);
        // A null convertView means a new row; otherwise the recycler passes back a row that was
        // inflated earlier for this same view type.
        if (convertView == null) {
            switch (viewType) {
            case 0:
                convertView = inflater.inflate(R.layout.status_detail_content, parent, false);
                articleHolder = new ViewHolder();
                articleHolder.iconImage = (ImageView)convertView.findViewById(R.id.profileImage);
                articleHolder.contentText = (TextView)convertView.findViewById(R.id.status_text);
                articleHolder.nameText = (TextView)convertView.findViewById(R.id.screen_name);
                articleHolder.timeText = (TextView)convertView.findViewById(R.id.created_at);
                articleHolder.replyLayout = (LinearLayout)convertView.findViewById(R.id.reStatusView);
                articleHolder.replyCountText = (TextView)convertView.findViewById(R.id.reUserName);
                articleHolder.likeCountText = (TextView)convertView.findViewById(R.id.reStatusText);
                articleHolder.leftPanel = (RelativeLayout)convertView.findViewById(R.id.imageLayout);
                articleHolder.rightPanel = (RelativeLayout)convertView.findViewById(R.id.reImageLayout);
                // One listener per row view, rebound with bind on every pass rather than
                // recreated.
                listener = new BlogDetailClickListener(this);
                articleHolder.replyLayout.setOnClickListener(listener);
                convertView.setTag(articleHolder);
                // Keyed by reStatusView's id, which is read back from articleHolder on reuse. setTag
                // with a key requires a resource id, which R.id values are.
                convertView.setTag(articleHolder.replyLayout.getId(), listener);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.status_detail_middle_toolbar, parent, false);
                toolbarHolder = new ToolbarViewHolder(this);
                toolbarHolder.forwardCommentCount = (TextView)convertView.findViewById(R.id.forward_comment_count);
                toolbarHolder.recommentCount = (TextView)convertView.findViewById(R.id.recomments);
                convertView.setTag(toolbarHolder);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.comments_list_item, parent, false);
                commentHolder = new CommentViewHolder(this);
                commentHolder.avatar = (ImageView)convertView.findViewById(R.id.comment_profileImage);
                commentHolder.content = (TextView)convertView.findViewById(R.id.comment_text);
                commentHolder.name = (TextView)convertView.findViewById(R.id.screen_name);
                commentHolder.time = (TextView)convertView.findViewById(R.id.created_at);
                listener = new BlogDetailClickListener(this);
                commentHolder.avatar.setOnClickListener(listener);
                commentHolder.name.setOnClickListener(listener);
                convertView.setTag(commentHolder);
                // The comment listener is keyed by the avatar's id and is read back with that same
                // id when the row is reused.
                convertView.setTag(commentHolder.avatar.getId(), listener);
                break;
            }
        } else {
            switch (viewType) {
            case 0:                   
                // The recycler returns rows of the matching view type, so this cast fits the
                // holder that was stored when the layout was inflated.
                articleHolder = (ViewHolder)convertView.getTag();
                listener = (BlogDetailClickListener)convertView.getTag(articleHolder.replyLayout.getId());
                break;
            case 1:
                toolbarHolder = (ToolbarViewHolder)convertView.getTag();
                break;
            case 2:
                commentHolder = (CommentViewHolder)convertView.getTag();
                listener = (BlogDetailClickListener)convertView.getTag(commentHolder.avatar.getId());
                break;
            }
        }
        BlogObject blog;
        BlogCommentsObject comment;
        String imageUrl, blogSummary, blogContent, blogDate;
        switch (viewType) {
        case 0:
            // getItemViewType gives type 0 only at position 0, so this branch fills the blog row.
            if (position == 0) {
                // Binding comes before filling the views, so a click on the forward block sees
                // this row's blog.
                listener.bind(position);
                blog = (BlogObject)getItem(position);
                if (blog != null) {
                    imageUrl = blog.getAuthor().getIconUrl();
                    blogSummary = blog.getSummary();
                    blogContent = blog.getContent();
                    // Formats the post time as month-day and 24-hour time, for example 03-07
                    // 14:05, passing null as the second argument.
                    blogDate = DateFormatUtils.convertDateFormat(blog.getPostTime(), null, "MM-dd HH:mm");

                    if (imageUrl != null) {
                        imageLoader.displayImage(imageUrl, articleHolder.iconImage, getDisplayOptions());
                    }
                    // Falls back to the summary when the content is null or empty.
                    if (!TextUtils.isEmpty(blogContent)) {
                        articleHolder.contentText.setText(textFormatter.replaceWithEmojis(blogContent));
                    } else {
                        articleHolder.contentText.setText(textFormatter.replaceWithEmojis(blogSummary));
                    }
                    articleHolder.nameText.setText(blog.getAuthor().getName());
                    articleHolder.timeText.setText(blogDate);

                    // Fills the left panel with the blog's images; the last argument is 0 here and
                    // 1 for the forwarded article's panel below.
                    BitmapHelper.addImageGrid(hostView, imageLoader, articleHolder.leftPanel, blog.getImages(), 0);

                    String oriBlogId = blog.getForwardFromArticelId();
                    // A forward id of null or "0" marks an original post; any other id fills the
                    // reStatusView block with the forwarded article's author, text and images.
                    if (oriBlogId != null && !"0".equals(oriBlogId)) {
                        blogSummary = blog.getOriginForwardArticle().getSummary();
                        blogContent = blog.getOriginForwardArticle().getContent();
                        articleHolder.replyLayout.setVisibility(View.VISIBLE);
                        articleHolder.replyCountText.setText(blog.getOriginForwardArticle().getAuthor().getName());
                        if (blogContent != null && blogContent.length() > 0) {
                            articleHolder.likeCountText.setText(textFormatter.replaceWithEmojis(blogContent));
                        } else {
                            articleHolder.likeCountText.setText(textFormatter.replaceWithEmojis(blogSummary));
                        }
                        BitmapHelper.addImageGrid(hostView, imageLoader, articleHolder.rightPanel, blog.getOriginForwardArticle().getImages(), 1);

                    } else {
                        // Hiding the block on every bind matters because a recycled row may still
                        // show an earlier forwarded block.
                        articleHolder.replyLayout.setVisibility(View.GONE);
                    }
                }
            }
            break;
        case 1:
            if (position == 1) {
                // Position 1 is also cast to BlogObject, so the list must hold a blog at this
                // position as well as at position 0.
                blog = (BlogObject)getItem(position);
                if (blog != null) {
                    // Fills the resource format string with the forward count and then the comment
                    // count, in that order.
                    String forwardCommentCount = String.format(
                            hostView.getResources().getString(R.string.forward_comment_count),
                            blog.getForwardCount(),
                            blog.getCommentsCount());
                    String recommentCount = String.format(
                            hostView.getResources().getString(R.string.recomments_count),
                            blog.getRecommentCount());
                    
                    toolbarHolder.forwardCommentCount.setText(forwardCommentCount);
                    toolbarHolder.recommentCount.setText(recommentCount);
                }
            }            
            break;
        case 2:
            if (position > 1) {
                // Binding the comment row lets avatar and name clicks open this comment's author.
                listener.bind(position);
                comment = (BlogCommentsObject)getItem(position);
                blogDate = DateFormatUtils.convertDateFormat(comment.getPostTime(), null, "MM-dd HH:mm");
                if (comment != null) {
                    imageUrl = comment.getAuthor().getIconUrl();
                    blogContent = comment.getContent();

                    if (imageUrl != null) {
                        imageLoader.displayImage(imageUrl, commentHolder.avatar, getDisplayOptions());
                    }
                    if (blogContent != null) {
                        commentHolder.content.setText(textFormatter.replaceWithEmojis(blogContent));
                    }
                    commentHolder.name.setText(comment.getAuthor().getName());
                    commentHolder.time.setText(blogDate);
                }
            }
            break;
        }
        return convertView;
    }
}
