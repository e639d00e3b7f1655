/*
 * Turns a title-bar radio change into a CircleFragment tab index: the right tab gives 1 and any
 * other checked id gives 0, always with 0 as the first argument.
 */
package com.mirizo.winbei.fragment;

import android.widget.RadioGroup;

import com.mirizo.winbei.R;

/**
 * 标题栏页签: 左边我的圈子, 右边圈子广场
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final CircleFragment fragment;

    TabCheckListener(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.onTabSelected(0, checkedId == R.id.tab_right ? 1 : 0);
    }
}
