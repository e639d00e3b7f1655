package com.mirizo.winbei.view;

import com.mirizo.winbei.util.PreferenceUtil;
import com.winbei.switchbutton.SwitchButton;

/**
 * 只看圈主开关, 按用户和圈子保存
 */
class HimselfToggleListener implements SwitchButton.OnToggleChanged {

    private final CircleInfoActivity activity;

    HimselfToggleListener(CircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        activity.selfSwitchValue = on ? 1 : 0;
        PreferenceUtil.putInt(activity, "circle_chart_self:" + activity.getCurrentUser().getUid()
                + ":" + activity.circle.getId(), activity.selfSwitchValue);
    }
}
