/*
 * Holds the header row's views so ProfileAdapter looks them up once per inflated view, not on
 * every bind.
 */
package com.mirizo.winbei.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProfileViewHolder {
    final ProfileAdapter adapter;

    ProfileViewHolder(ProfileAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView avatar;

    TextView screenName;

    TextView descContent;

    TextView followButton;

    TextView description;

    TextView totalStatus;

}
