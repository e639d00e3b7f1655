/*
 * Each tab gets its own instance with a fixed page index. A click moves MyTransactionActivity's
 * viewPager to that index, with no bounds check here.
 */
package com.mirizo.winbei.view;

import android.view.View;

/**
 * 收支页签: 切换到对应页
 */
class TabClickListener2 implements View.OnClickListener {

    private final MyTransactionActivity activity;
    private final int index;

    TabClickListener2(MyTransactionActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(index);
    }
}
