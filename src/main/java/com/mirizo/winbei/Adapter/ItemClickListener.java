/*
 * One listener per ProfileAdapter row view, re-pointed by bindItem each time the row is bound. For
 * the header at position 0 it holds the profile user, and its follow button posts message 13 to
 * UserProfileInfoActivity.refreshHandler. For blog rows it holds the blog and acts on the clicked
 * view's id: it opens the comment, forward or detail screen with startActivityForResult, or posts
 * a message carrying the row position.
 */
package com.mirizo.winbei.Adapter;

import android.content.Intent;
import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.view.BlogDetailActivity;
import com.mirizo.winbei.view.CommentActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;
import com.mirizo.winbei.view.WriteBlogActivity;

class ItemClickListener implements View.OnClickListener {
    BlogObject blog = null;
    UserSimple user = null;
    int position;
    final ProfileAdapter adapter;

    ItemClickListener(ProfileAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Position 0 is the header user and every other position is a blog, matching
     * ProfileAdapter.getItemViewType.
     */
    public void bindItem(int position) {
        this.position = position;
        if (position == 0) {
            this.user = (UserSimple) adapter.getItem(position);
        } else {
            this.blog = (BlogObject) adapter.getItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The blog check and the user check below run independently; which one acts depends on the
        // fields bindItem has set.
        if (blog != null) {
            // invoke from blog list.
            String articleId = this.blog.getID();
            Intent intent;
            switch (v.getId()) {
            case R.id.comment_count_view:
                // getCommentsCount must parse as an integer, or parseInt throws. With at least one
                // comment, the detail screen opens in comment mode under request code 4. With
                // none, the comment composer opens under request code 2.
                if (Integer.parseInt(blog.getCommentsCount()) > 0) {
                    intent = new Intent(adapter.hostView,
                            BlogDetailActivity.class);
                    intent.putExtra("blogId", articleId);
                    intent.putExtra("isComment", true);
                    adapter.hostView.startActivityForResult(intent, 4);
                } else {
                    intent = new Intent(adapter.hostView, CommentActivity.class);
                    intent.putExtra("blogID", articleId);
                    adapter.hostView.startActivityForResult(intent, 2);
                }
                break;

            case R.id.forward_count_view:
                intent = new Intent(adapter.hostView, WriteBlogActivity.class);
                intent.putExtra("writeType", "forward");
                intent.putExtra("blogID", articleId);
                adapter.hostView.startActivityForResult(intent, 3);
                break;
            case R.id.reStatusView:
                // Opens the original of a forwarded blog. ProfileAdapter shows this view only when
                // the blog has a forward parent, so getOriginForwardArticle is expected to be
                // present.
                String forwardId = this.blog.getOriginForwardArticle().getID();
                intent = new Intent(adapter.hostView, BlogDetailActivity.class);
                intent.putExtra("blogId", forwardId);
                adapter.hostView.startActivityForResult(intent, 4);
                break;
            case R.id.reComment_count_view:
                // arg1 carries the row position so the activity's handler can find the blog; arg2
                // is unused.
                UserProfileInfoActivity.refreshHandler.obtainMessage(10, position, 0).sendToTarget();
                break;
            case R.id.moreAction:
                UserProfileInfoActivity.refreshHandler.obtainMessage(16,
                        position, 0).sendToTarget();
                break;
            default:
                break;
            }
        } 
        if (user != null){
            switch (v.getId()) {
            // The header's only wired view is the follow button, so this is the single user
            // action.
            case  R.id.tv_create_Follow:
                UserProfileInfoActivity.refreshHandler.obtainMessage(13)
                        .sendToTarget();
                break;
            }
        }
    }
}
