/*
 * Handles clicks inside BlogListAdapter2 rows. getView rebinds each row's listener with
 * bindPosition, and onClick uses that position and the cached blog either to start an activity
 * through adapter.activity or to post a message to DynamicFragment.handler.
 */
package com.mirizo.winbei.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.fragment.DynamicFragment;
import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.view.BlogDetailActivity;
import com.mirizo.winbei.view.CommentActivity;
import com.mirizo.winbei.view.SearchBlogActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;
import com.mirizo.winbei.view.WriteBlogActivity;

class BlogItemClickListener2 implements View.OnClickListener {
	int position;
	BlogObject blog;
	final BlogListAdapter2 adapter;

	BlogItemClickListener2(BlogListAdapter2 adapter) {
		this.adapter = adapter;
		blog = null;
	}

	/**
	 * Runs on every getView, so a recycled row's listener follows the row now shown. The blog is
	 * fetched here once rather than on each click.
	 */
	public void bindPosition(int pos) {
		this.position = pos;
		this.blog = (BlogObject) adapter.getItem(pos);
	}

	@Override
	public void onClick(View v) {
		// Row 0 holds the search entry, not a blog. Blog actions need a position above 0 and a
		// bound blog.
		if (position == 0 && v.getId() == R.id.layout_search) {
			Intent detail = new Intent(adapter.activity,
					SearchBlogActivity.class);
			detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.activity.startActivity(detail);
		} else if (blog != null && position > 0) {
			String blogID = blog.getID();
			switch (v.getId()) {
			case R.id.profileImage:
			case R.id.userName:
				Intent profile = new Intent(adapter.activity,
						UserProfileInfoActivity.class);
				profile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle store = new Bundle();
				store.putSerializable("UserSimple", blog.getAuthor());
				profile.putExtras(store);
				adapter.activity.startActivity(profile);
				break;
			case R.id.reStatusView:
				String originID = blog.getOriginForwardArticle().getID();
				Intent detail = new Intent(adapter.activity,
						BlogDetailActivity.class);
				detail.putExtra("blogId", originID);
				// Request codes 4, 2 and 3 in this switch come back to the activity's
				// onActivityResult.
				adapter.activity.startActivityForResult(detail, 4);
				break;
			case R.id.moreAction:
				// arg1 carries the row position for the handler. what 12 here and what 10 below
				// tell the two actions apart.
				DynamicFragment.handler.obtainMessage(12, position, 0)
						.sendToTarget();
				break;
			case R.id.comment_count_view:
				// The count arrives as text. With 3 comments the detail screen opens with
				// isComment set; with 0, CommentActivity opens instead.
				int count = Integer.parseInt(blog.getCommentsCount());
				if (count > 0) {
					Intent intent = new Intent(adapter.activity,
							BlogDetailActivity.class);
					intent.putExtra("blogId", blogID);
					intent.putExtra("isComment", true);
					adapter.activity.startActivityForResult(intent, 4);
				} else {
					Intent comment = new Intent(adapter.activity,
							CommentActivity.class);
					comment.putExtra("blogID", blogID);
					adapter.activity.startActivityForResult(comment, 2);
				}
				break;
			case R.id.forward_count_view:
				Intent forward = new Intent(adapter.activity,
						WriteBlogActivity.class);
				forward.putExtra("writeType", "forward");
				forward.putExtra("blogID", blogID);
				adapter.activity.startActivityForResult(forward, 3);
				break;
			case R.id.reComment_count_view:
				DynamicFragment.handler.obtainMessage(10, position, 0)
						.sendToTarget();
				break;
			}
		}
	}

}
