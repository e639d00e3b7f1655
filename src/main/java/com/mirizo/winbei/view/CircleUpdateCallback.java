/*
 * Same flow as creating a circle, but with the save-failed text shown on failure.
 */
package com.mirizo.winbei.view;

/**
 * 修改(升级)圈子结果: 广播并带回圈子
 */
class CircleUpdateCallback extends CircleCreateCallback {

    CircleUpdateCallback(CreateCircleActivity activity) {
        super(activity, "保存圈子失败");
    }
}
