/*
 * Click handler for one blog detail row. bind records the position and caches the blog for
 * positions 0 and 1, or the comment for positions 2 and on, by reading it from the adapter. When a
 * blog is cached and its forward block is clicked, onClick opens the forwarded article in
 * BlogDetailActivity with request code 4. When a comment is cached and its avatar or name is
 * clicked, onClick opens the author's profile.
 */
package com.mirizo.winbei.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogCommentsObject;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.view.BlogDetailActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;

class BlogDetailClickListener implements View.OnClickListener {

    final BlogDetailAdapter adapter;
    int position;
    BlogObject blog;
    BlogCommentsObject comment;

    BlogDetailClickListener(BlogDetailAdapter list) {
        adapter = list;
        blog = null;
        comment = null;
    }

    public void bind(int position) {
        this.position = position;
        // Positions 0 and 1 hold blogs and every later position holds a comment, matching the
        // adapter's view types.
        if (position > 1) {
            comment = (BlogCommentsObject)adapter.getItem(position);
        } else {
            blog = (BlogObject)adapter.getItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (blog != null) {
            switch (v.getId()) {
            case R.id.reStatusView: 
                // The reStatusView block is only visible when the blog has a forwarded article, so
                // that article is present here.
                String reBlogId = blog.getOriginForwardArticle().getID();
                Intent blogDetailIntent = new Intent(adapter.hostView, BlogDetailActivity.class);
                blogDetailIntent.putExtra("blogId", reBlogId);
                adapter.hostView.startActivityForResult(blogDetailIntent, 4);
                break;
            }
        }

        if (comment != null) {
            switch (v.getId()) {
            case R.id.comment_profileImage:
            case R.id.screen_name:
                Intent authorIntent = new Intent(adapter.hostView, UserProfileInfoActivity.class);
                // The author is passed to the profile screen as a Serializable extra under the key
                // "UserSimple".
                authorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("UserSimple", comment.getAuthor());
                authorIntent.putExtras(bundle);
                adapter.hostView.startActivity(authorIntent);
                break;
            }
        }
    }
}
