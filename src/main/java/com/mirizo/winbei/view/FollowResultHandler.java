package com.mirizo.winbei.view;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.object.UserSimple;

import cz.msebera.android.httpclient.Header;

/**
 * 消息列表里关注/取消关注的结果: 成功后翻转用户的关注状态
 */
class FollowResultHandler extends TextHttpResponseHandler {

    private final MessagesActivity activity;
    private final UserSimple user;

    FollowResultHandler(MessagesActivity activity, UserSimple user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        user.setFollowed(!user.isFollowed());
        activity.notifyDataChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
