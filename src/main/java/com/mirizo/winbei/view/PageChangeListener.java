/*
 * Moves the tab underline in CircleCommentsActivity when the comment pager settles on another
 * page.
 */
package com.mirizo.winbei.view;

import android.support.v4.view.ViewPager;

/**
 * 评论页切换: 移动页签下划线
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final CircleCommentsActivity activity;

    PageChangeListener(CircleCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.moveCursor(position);
    }
}
