/*
 * Screen-side handler of FindFriendsFromWeiBoActivity's Weibo binding flow, dispatching on
 * msg.arg1. It handles the arg1 codes BoundFriendsHandler replies with: 4 shows the list, 5 shows
 * the unbound view, 3 is bind success and 2 is bind failure. In each case it switches between the
 * list and the tip view, refreshes, or shows a toast. It also drives login: 10000 requests the
 * Sina profile for the current token's uid, and 1001 turns a SinaUser into a UserThirdParty for
 * bindWeiboUser.
 */
package com.mirizo.winbei.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.Adapter.listeners.WeiboUserRequestListener;
import com.mirizo.winbei.fragment.FindFriendsWeiboFragment;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.sina.UsersAPI;
import com.mirizo.winbei.sina.model.SinaUser;

/**
* 处理新浪微博绑定流程中的界面消息
*/
 final class WeiboFriendsHandler extends Handler {
    final FindFriendsFromWeiBoActivity activity;
    /**
     * Built with Handler's no-argument constructor, so it must be created on a thread with a
     * Looper, and its messages run on that thread.
     */
    WeiboFriendsHandler(FindFriendsFromWeiBoActivity activity) {
     this.activity=activity;
 }
    @Override
    public void handleMessage(Message msg) {
        WeiquanApp app = activity.getApp();
        switch (msg.arg1) {
        // 已经绑定过，显示好友列表
        case 4:
            FindFriendsFromWeiBoActivity.loadingHelper.hide(activity.loadingView); // 取消加载进度条
            activity.userListView.setVisibility(View.VISIBLE); // 显示列表内容
            activity.invalidBoundTipView.setVisibility(View.GONE); // 隐藏提示无效的视图
            activity.refreshList(); // 加载空的列表
            break;
            // 新浪微博登陆处理
        case 1001:
        {
            SinaUser sinaUser = (SinaUser) msg.obj;
            // Combines the profile with the token and expiry time of the current Sina token, so
            // app.getSinaToken() must already hold the authorized token.
            UserThirdParty sinaUserInfo = new UserThirdParty(sinaUser,app.getSinaToken().getToken(),app.getSinaToken().getExpiresTime());
            activity.bindWeiboUser(sinaUserInfo);
            break;
        }
            // 请求用户的用户数据
        case 10000:
            UsersAPI usersApi = new UsersAPI(app.getSinaToken());// 获取用户信息接口
            // The token's uid string is parsed as a long, so a non-numeric uid throws
            // NumberFormatException here; the listener is given this handler.
            usersApi.show(Long.parseLong(app.getSinaToken().getUid()) ,new WeiboUserRequestListener(activity,this));
            break;
            // 绑定代码执行失败时
        case 2:
            Toast.makeText(activity, R.string.binding_fail,
                    Toast.LENGTH_LONG).show();
            break;
            // 未能恢复绑定时
        case 5:
            FindFriendsFromWeiBoActivity.loadingHelper.hide(activity.loadingView);
            activity.showUnboundView();
            break;
            // 绑定代码执行成功时
        case 3:
        {
            Toast.makeText(activity, R.string.binding_succeed,Toast.LENGTH_SHORT).show();
            activity.findViewById(R.id.user_list_view).setVisibility(
                    View.VISIBLE);
            activity.findViewById(R.id.invalid_bound_tip_view).setVisibility(
                    View.GONE);
            // Views are looked up by id here, not through the activity's fields. The empty tabs
            // load now that a Weibo token is held.
            activity.refreshList();
            break;
        }
        default:
            break;
        }

    }



}
