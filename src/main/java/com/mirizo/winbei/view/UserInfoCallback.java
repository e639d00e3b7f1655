package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.UserSimple;

import org.codehaus.jackson.map.ObjectMapper;

import cz.msebera.android.httpclient.Header;

/**
 * The user centre's user (GET users/{uid}): it heads the list and sets the follow button.
 */
class UserInfoCallback extends BaseJsonHttpResponseHandler<UserSimple> {
    final UserCenterActivity activity;

    UserInfoCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UserSimple parseResponse(String body, boolean isFailure) throws Throwable {
        if (isFailure)
            return null;
        return new ObjectMapper().readValue(body, UserSimple.class);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, UserSimple user) {
        if (user == null)
            return;
        activity.user = user;
        activity.loadUserData();
        activity.refreshCurrentTab();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body, UserSimple user) {
    }
}
