/*
 * Holds the two counter text views of the blog detail toolbar row so BlogDetailAdapter can reuse
 * them.
 */
package com.mirizo.winbei.Adapter;

import android.widget.TextView;

class ToolbarViewHolder {
    final BlogDetailAdapter adapter;

    TextView forwardCommentCount;
    TextView recommentCount;

    ToolbarViewHolder(BlogDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
