/*
 * Click handler for one blog row in BlogListAdapter. bind caches the blog at a position, and
 * onClick dispatches on the id of the clicked view. The author name or avatar opens the profile
 * screen, the forward block opens the forwarded article, and the forward counter opens the writer
 * in forward mode. The comment counter opens the detail screen when comments exist and the comment
 * writer otherwise. The more-actions and reComment views instead post messages carrying the row
 * position to BlogListActivity's static handler.
 */
package com.mirizo.winbei.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.view.BlogDetailActivity;
import com.mirizo.winbei.view.BlogListActivity;
import com.mirizo.winbei.view.CommentActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;
import com.mirizo.winbei.view.WriteBlogActivity;

class BlogItemClickListener implements View.OnClickListener {
    final BlogListAdapter adapter;
    BlogObject blog;
    int position;

    BlogItemClickListener(BlogListAdapter list) {
        adapter = list;
        blog = null;
    }

    public void bind(int position) {
        this.position = position;
        blog = adapter.getBlogItem(position);
    }

    @Override
    public void onClick(View v) {
        // A listener that was never bound, or was bound to a missing blog, ignores clicks.
        if (blog == null) {
            return;
        }
        final String blogId = blog.getID();
        switch (v.getId()) {
        case R.id.userName:
        case R.id.profileImage:
            Intent authorIntent = new Intent(adapter.hostView, UserProfileInfoActivity.class);
            authorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("UserSimple", blog.getAuthor());
            authorIntent.putExtras(bundle);
            adapter.hostView.startActivity(authorIntent);
            break;
        case R.id.moreAction: 
            // Posts what 16 with arg1 set to the row position, so BlogListActivity's handler knows
            // which blog to act on.
            Message showMoreMessage = BlogListActivity.handler.obtainMessage(16, position, 0);
            showMoreMessage.sendToTarget();
            break;
        case R.id.reStatusView: 
            String reBlogId = blog.getOriginForwardArticle().getID();
            Intent reBlogDetailIntent = new Intent(adapter.hostView, BlogDetailActivity.class);
            reBlogDetailIntent.putExtra("blogId", reBlogId);
            adapter.hostView.startActivityForResult(reBlogDetailIntent, 4);
            break;
        case R.id.forward_count_view:
            Intent forwardWriteIntent = new Intent(adapter.hostView, WriteBlogActivity.class);
            forwardWriteIntent.putExtra("writeType", "forward");
            forwardWriteIntent.putExtra("blogID", blogId);
            // Request codes 3, 2 and 4 let the host tell in onActivityResult which screen has
            // returned.
            adapter.hostView.startActivityForResult(forwardWriteIntent, 3);
            break;
        case R.id.comment_count_view:
            // The count arrives as a string: "0" opens the comment writer, while "5" opens the
            // detail screen with isComment set; a non-numeric value throws NumberFormatException.
            int commentsCount = Integer.parseInt(blog.getCommentsCount());
            if (commentsCount > 0) {
                Intent goBlogDetailIntent = new Intent(adapter.hostView, BlogDetailActivity.class);
                goBlogDetailIntent.putExtra("blogId", blogId);
                goBlogDetailIntent.putExtra("isComment", true);
                adapter.hostView.startActivityForResult(goBlogDetailIntent, 4);
            } else {
                Intent blogCommentWriteIntent = new Intent(adapter.hostView, CommentActivity.class);
                blogCommentWriteIntent.putExtra("blogID", blogId);
                adapter.hostView.startActivityForResult(blogCommentWriteIntent, 2);
            }
            break;
        case R.id.reComment_count_view: 
            // Same pattern as moreAction, but with what 10.
            Message showForwardMessage = BlogListActivity.handler.obtainMessage(10, position, 0);
            showForwardMessage.sendToTarget();
            break;
        }
    }
}
