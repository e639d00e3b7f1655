/*
 * Moves the tab underline in MyTransactionActivity when the transaction pager settles on another
 * page.
 */
package com.mirizo.winbei.view;

import android.support.v4.view.ViewPager;

/**
 * 收支页切换: 移动页签下划线
 */
class PageChangeListener2 extends ViewPager.SimpleOnPageChangeListener {

    private final MyTransactionActivity activity;

    PageChangeListener2(MyTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.moveCursor(position);
    }
}
