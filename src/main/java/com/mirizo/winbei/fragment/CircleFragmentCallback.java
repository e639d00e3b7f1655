package com.mirizo.winbei.fragment;

/**
 * 圈子页的页签切换
 */
public interface CircleFragmentCallback {

    /**
     * @param which 0 我的圈子, 1 圈子广场
     */
    void onTabSelected(int action, int which);
}
