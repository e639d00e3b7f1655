/*
 * Maps the checked radio button to a page index. Any id other than tab_right gives page 0,
 * including the -1 that RadioGroup reports when the check is cleared.
 */
package com.mirizo.winbei.view;

import android.widget.RadioGroup;

import com.mirizo.winbei.R;

/**
 * The invite screen's tabs: the left one shows the invite page (0), the right one my invites (1).
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MyInviteFragmentActivity activity;

    TabCheckListener(MyInviteFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.showPage(checkedId == R.id.tab_right ? 1 : 0);
    }
}
