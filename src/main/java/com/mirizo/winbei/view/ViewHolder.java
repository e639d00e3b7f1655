/*
 * Holds the four child views of a follow_item row, found once in BoundFriendsAdapter.getView and
 * reused through the row's tag.
 */
package com.mirizo.winbei.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 控件缓存类,用于提升listview的渲染性能
 *
 */
 class ViewHolder {
    final BoundFriendsAdapter adapter;
    ViewHolder(BoundFriendsAdapter adapter){
        this.adapter=adapter;
    }

    ImageView avatar;   // 用户头像
    TextView nameText; // 用户名
    TextView departmentText;  // 单位
    Button followButton;   // 关注按钮
}
