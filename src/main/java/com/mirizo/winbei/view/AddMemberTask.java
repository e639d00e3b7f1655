/*
 * Patches the member list with a refreshed user off the UI thread, then requests the redraw on the
 * UI thread, where the adapter must be notified.
 */
package com.mirizo.winbei.view;

import com.mirizo.winbei.object.CircleMembersObject;
import com.mirizo.winbei.object.UserSimple;

/**
 * 用户中心返回的用户(如关注状态已变)写回对应成员并刷新列表
 */
class AddMemberTask extends Thread {

    private final CircleMembersActivity activity;
    private final UserSimple user;

    AddMemberTask(CircleMembersActivity activity, UserSimple user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        // Every item of members must be a CircleMembersObject; all entries with the user's uid are
        // replaced, and members without a user are skipped.
        for (Object item : activity.members) {
            CircleMembersObject member = (CircleMembersObject) item;
            if (member.getMember() != null && member.getMember().getUid() == user.getUid()) {
                member.setMember(user);
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.memberAdapter.notifyDataSetChanged();
            }
        });
    }
}
