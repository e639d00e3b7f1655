/*
 * Click handler for FindFriendsFromWeiBoActivity's authorize button. It creates a Sina SsoHandler
 * from the app's Weibo auth settings and starts authorization with a WeiboLoginListener that
 * reports to the activity's static uiHandler.
 */
package com.mirizo.winbei.view;

import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.Adapter.listeners.WeiboLoginListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
* 新浪绑定授权按钮事件监听
*/
class SsoAuthClickListener implements View.OnClickListener {
    final FindFriendsFromWeiBoActivity activity;
    SsoAuthClickListener(FindFriendsFromWeiBoActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.to_add_auth_btn:  // 执行新浪账户授权事件
            // Kept in the activity's field rather than a local, so the activity can reach this
            // same handler after authorize returns.
            activity.ssoHandler = new SsoHandler(activity, WeiquanApp.createWeiboAuth(activity));
            activity.ssoHandler.authorize(new WeiboLoginListener(activity, FindFriendsFromWeiBoActivity.uiHandler));
            break;
        default:
            break;
    }
    }
}
