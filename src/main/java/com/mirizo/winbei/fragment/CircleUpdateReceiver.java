/*
 * Takes the circle-changed broadcast and hands the CircleObject found in its "CircleObject" extra
 * to the owning CircleFragment twice, once for sub-page index 1 and then for index 2.
 */
package com.mirizo.winbei.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirizo.winbei.object.CircleObject;

import java.io.Serializable;

/**
 * 圈子变化广播(CIRCLE_UPDATE): 交给广场和我的圈子两页
 */
class CircleUpdateReceiver extends BroadcastReceiver {

    private final CircleFragment fragment;

    CircleUpdateReceiver(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable extra = intent.getSerializableExtra("CircleObject");
        // A missing extra, or one of another type, is ignored, and neither page is told anything.
        if (extra instanceof CircleObject) {
            fragment.onCircleChanged(1, (CircleObject) extra);
            fragment.onCircleChanged(2, (CircleObject) extra);
        }
    }
}
