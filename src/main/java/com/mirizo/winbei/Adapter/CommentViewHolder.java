/*
 * Holds the avatar, name, time and content views of one comment row so that BlogDetailAdapter can
 * skip looking them up again when the row is reused.
 */
package com.mirizo.winbei.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    final BlogDetailAdapter adapter;

    ImageView avatar;
    TextView name;
    TextView time;    
    TextView content;

    CommentViewHolder(BlogDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
