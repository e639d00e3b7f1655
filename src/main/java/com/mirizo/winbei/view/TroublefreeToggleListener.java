/*
 * Writes the switch position into the loaded circle and saves it immediately. A toggle made before
 * the circle has loaded is ignored and is not saved later.
 */
package com.mirizo.winbei.view;

import com.winbei.switchbutton.SwitchButton;

/**
 * 消息推送开关: 200 开, 201 关, 改后保存圈子
 */
class TroublefreeToggleListener implements SwitchButton.OnToggleChanged {

    private final CircleInfoActivity activity;

    TroublefreeToggleListener(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        if (activity.circle == null) return;
        activity.circle.setPushSwitch(on ? 200 : 201);
        activity.saveCircleInfo();
    }
}
