/*
 * Performs the Sina Weibo binding work for FindFriendsFromWeiBoActivity and dispatches on msg.arg1
 * rather than msg.what. The blocking UserApi and search calls run on whatever Looper was passed to
 * the constructor. Binding outcomes go back to the activity's static uiHandler as new messages
 * whose arg1 codes (2, 3, 4, 5) are the ones WeiboFriendsHandler switches on. The friend-search
 * cases instead append results to the activity's static followList and call refreshList directly.
 * Each case catches its own failures, so a failed request ends in a reply code or a printed stack
 * trace.
 */
package com.mirizo.winbei.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirizo.winbei.Constants;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.api.UserApi;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;

import java.util.ArrayList;

/**
 * 处理不同任务引起的Hanlder消息
 */
 final class BoundFriendsHandler extends Handler {
    /**
     * Source of the app, the login user and the recommended users, and the target of refreshList.
     */
    final FindFriendsFromWeiBoActivity activity;
    /**
     * looper decides which thread runs the server calls in handleMessage.
     */
    public BoundFriendsHandler(FindFriendsFromWeiBoActivity activity,Looper looper, Context context) {
        super(looper);
        this.activity = activity;
        this.context = context;
    }
    // 构造时传入的上下文对象
    private Context context;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        WeiquanApp app = activity.getApp();
        UserApi userApi = app.getUserApi();
        // Only 100, 102, 103, 105 and 106 are acted on; 101, 104 and any other value reach default
        // and are ignored.
        switch (msg.arg1) {
        case 100:
            // 1）查询新浪用户在微圈Server端的数据
            // 2）保存到本地并恢复已登录微圈用户的绑定
            try {
                // If getThirdParty returns null, the next line throws, the catch below runs, and
                // the reply is 5.
                UserThirdParty thirdParty = (UserThirdParty) userApi
                        .getThirdParty(activity.getLoginUser().getUidStr(), UserThirdParty.SINA_LOGIN);
                // The server record is stamped with the logged-in user's id before it is saved, so
                // saveBinding and restoreThirdPartySession both key on that id.
                thirdParty.WinbeiId = activity.getLoginUser().getUid();
                app.getAccountDao().saveBinding(thirdParty.WinbeiId, UserThirdParty.SINA_LOGIN, thirdParty);
                boolean restored = app.restoreThirdPartySession(Constants.LoginType.SINA_LOGIN, activity.getLoginUser().getUid());
                Message reply = FindFriendsFromWeiBoActivity.uiHandler.obtainMessage();
                // 4 when the saved session was restored, so the list can be shown; 5 otherwise,
                // which leads to the unbound view.
                reply.arg1 = restored ? 4 : 5;
                FindFriendsFromWeiBoActivity.uiHandler.sendMessage(reply);
            } catch (Exception e) {
                // No binding to restore (the server answers 未绑定) or any other failure: the
                // unbound view offers to bind.
                Message reply = FindFriendsFromWeiBoActivity.uiHandler.obtainMessage();
                reply.arg1 = 5;
                FindFriendsFromWeiBoActivity.uiHandler.sendMessage(reply);
            }
            break;

        case 102: // 对第三方用户执行推荐加关注操作
        {
            ArrayList<BaseObj> baseObjs = activity.getRecommendedUsers();
            // An empty recommendation list skips the search, but the list is still refreshed
            // below.
            if(baseObjs.size() > 0){
                try {
                    // Search results replace baseObjs and are appended to the shared followList;
                    // on a server or API error nothing is appended and the stack trace is only
                    // printed.
                    baseObjs = app.getThirdPartySearchApi().searchThirdPartyUsers(activity.getLoginUser().getUid(), 0, 1, 50, UserThirdParty.SINA_LOGIN,baseObjs);
                    if(baseObjs != null){
                        FindFriendsFromWeiBoActivity.followList.addAll(baseObjs);
                    }
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            // Runs after both a successful search and a caught failure, so the list redraws in
            // either case.
            activity.refreshList();
            break;
        }
        case 103: // 绑定第三方账号
        {
            // Sent through uiHandler.sendMessage, which sets the target; arg1 3 carries the bound
            // UserSimple and arg1 2 carries the exception's message.
            Message reply = new Message();
            try {
                UserThirdParty baseObj = (UserThirdParty)msg.obj;
                // msg.obj must be a UserThirdParty. The bound user id the server returns is copied
                // into it before it is saved locally and registered with the app.
                UserSimple boundUser = (UserSimple) userApi.bindThirdParty(activity.getLoginUser().getUidStr(), baseObj);
                baseObj.WinbeiId = boundUser.getUid();
                app.getAccountDao().saveBinding(activity.getLoginUser().getUid(), UserThirdParty.SINA_LOGIN,baseObj);
                app.bindSinaAccount(baseObj, Constants.LoginType.SINA_LOGIN);
                reply.arg1 = 3;
                reply.obj = boundUser;
                FindFriendsFromWeiBoActivity.uiHandler.sendMessage(reply);
            } catch (Exception e) {
                reply.obj = e.getMessage();
                reply.arg1 = 2;
                FindFriendsFromWeiBoActivity.uiHandler.sendMessage(reply);
            }
            break;
        }
        // Same flow and replies as 103, but asks the server to update an existing binding instead
        // of creating one.
        case 105: // 更新绑定关系
        {
            Message reply = new Message();
            try {
                UserThirdParty baseObj = (UserThirdParty)msg.obj;
                UserSimple boundUser = (UserSimple) userApi.updateThirdPartyBinding(activity.getLoginUser().getUidStr(), baseObj);
                baseObj.WinbeiId = boundUser.getUid();
                app.getAccountDao().saveBinding(activity.getLoginUser().getUid(), UserThirdParty.SINA_LOGIN, baseObj);
                app.bindSinaAccount(baseObj, Constants.LoginType.SINA_LOGIN);
                reply.arg1 = 3;
                reply.obj = boundUser;
                FindFriendsFromWeiBoActivity.uiHandler.sendMessage(reply);
            } catch (Exception e) {
                reply.obj = e.getMessage();
                reply.arg1 = 2;
                FindFriendsFromWeiBoActivity.uiHandler.sendMessage(reply);
            }
            break;
        }
        case 106: // 对消息中传入的用户执行加关注操作
        {
            // msg.obj is the caller's user list; when it is null or empty the search is skipped,
            // but the list is still refreshed.
            ArrayList data = (ArrayList)msg.obj;
            if (data != null && data.size() > 0) {
                try {
                    ArrayList<BaseObj> bookObjs = app.getThirdPartySearchApi().searchThirdPartyUsers(activity.getLoginUser().getUid(), 0, 1, 50, UserThirdParty.SINA_LOGIN,data);
                    if(bookObjs != null){
                        FindFriendsFromWeiBoActivity.followList.addAll(bookObjs);
                    }
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            activity.refreshList();
            break;
        }
        default:
            break;
        }
    }
}
