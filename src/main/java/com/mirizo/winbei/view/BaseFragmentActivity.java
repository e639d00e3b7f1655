/*
 * Base activity for the app's screens. onCreate inflates the subclass layout, adds the activity to
 * the application, and starts WeiQuanService. When a user is signed in, it also writes chat login
 * preferences and starts and binds ChatService. It then starts a periodic SyncTask and registers a
 * push-message receiver. onDestroy undoes the receiver and the binding. The static resumeListeners
 * and isResumed are shared by all instances, so any screen resuming refreshes every listener and
 * clears posted push notifications.
 */
package com.mirizo.winbei.view;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.analytics.Analytics;
import com.mirizo.winbei.util.TransitionUtils;
import com.mirizo.winbei.util.PreferenceUtil;
import com.mirizo.winbei.jpush.JPushReceiver;
import com.mirizo.winbei.jpush.StringUtils;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.service.ChatServiceListener;
import com.mirizo.winbei.service.SyncTask;
import com.mirizo.winbei.service.WeiQuanService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 基础Activity
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
        View.OnClickListener, ChatServiceListener {

    /**
     * Static and shared by every subclass instance, so a callback added here is refreshed whenever
     * any screen resumes, not just the one that added it.
     */
    public static ArrayList<ServiceCallback> resumeListeners = new ArrayList<>();
    /**
     * Static, so it tracks the latest onResume or onPause of any subclass instance rather than of
     * one activity.
     */
    public static boolean isResumed = false;
    protected FragmentManager fragmentManager;
    protected OnViewClickListener clickListener;
    protected boolean keepAlive = false;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private MessageReceiver messageReceiver;
    /**
     * Created lazily by startSyncTask and reused on later calls instead of being rebuilt.
     */
    private SyncTask syncTask = null;
    ChatService chatService;
    /**
     * Built in onCreate before initTitleBar runs, because bindViews hands this object to
     * bindService.
     */
    ServiceConnection chatConnection = null;
    /**
     * Set only after bindService is called, so onDestroy skips unbinding when no user was signed
     * in; unbinding an unbound connection throws IllegalArgumentException.
     */
    private boolean chatBound = false;

    /**
     * 轮询同步信息
     */
    private void startSyncTask(long interval) {
        // A second call restarts the existing task rather than creating another one.
        if (syncTask == null) {
            syncTask = new SyncTask(this, 2, interval);
        }
        syncTask.start();
    }

    private void buildEntireUrlJson(String content) {
        // 推送消息内容暂不处理
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to views inflated by
        // this activity.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * 启动聊天服务并保存登录信息
     */
    private void initTitleBar() {
        // With no signed-in user, the chat service is neither started nor bound, and chatBound
        // stays false.
        if (getCurrentUser() != null) {
            // The service is started before it is bound, so it keeps running after this activity
            // unbinds.
            startService(new Intent(this, ChatService.class));
            PreferenceUtil.putString(this, "account", getCurrentUser().getUid() + "");
            PreferenceUtil.putString(this, "password", "YOUR_CHAT_PASSWORD");
            PreferenceUtil.putString(this, "server", "openfire.example");
            bindViews();
        }
    }


    private void bindViews() {
        Intent intent = new Intent(this, ChatService.class);
        intent.setAction("com.mirizo.winbei.chat.login");
        // BIND_AUTO_CREATE creates the service if it is not running, and chatConnection receives
        // the connect and disconnect callbacks.
        this.bindService(intent, chatConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
        chatBound = true;
    }

    protected abstract int getLayoutResId();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        TransitionUtils.slideInFromLeft(this);
    }

    /**
     * 聊天登录成功后保存账号和在线状态
     */
    private void needsMobileBind() {
        // Reached only from onStatusChanged with status 0. It rewrites the account and marks
        // status_mode as available.
        if (getCurrentUser() != null) {
            PreferenceUtil.putString(this, "account", getCurrentUser().getUid() + "");
            PreferenceUtil.putString(this, "password", "YOUR_CHAT_PASSWORD");
            PreferenceUtil.putString(this, "status_mode", "available");
        }
    }

    /**
     * 获取当前登录用户信息
     *
     * @return 用户信息
     */
    protected UserSimple getCurrentUser() {
        return SessionManager.getInstance(this).getCurrentUser();
    }

    /**
     * 获取当前应用程序对象
     *
     * @return WeiquanApp
     */
    protected WeiquanApp getWeiquanApp() {
        // The cast requires the application class to be WeiquanApp; any other class throws
        // ClassCastException.
        return (WeiquanApp) getApplicationContext();
    }

    /**
     * 清除已显示的推送通知
     */
    private void updateJoinButton() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs from the last index down because removeAt shifts later entries. Each key doubles as
        // the notification id passed to cancel.
        for (int i = JPushReceiver.roomMessageCounts.size() - 1; i >= 0; i--) {
            notificationManager.cancel(JPushReceiver.roomMessageCounts.keyAt(i));
            JPushReceiver.roomMessageCounts.removeAt(i);
        }

    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Uses the highest filter priority so this receiver is among the first to get ordered
        // broadcasts of the action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.mirizo.winbei.MESSAGE_RECEIVED_ACTION");
        registerReceiver(messageReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        // Subclasses opt in via setClickListener; with no listener set, the click is ignored here.
        if (clickListener != null) {
            clickListener.onViewClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from the subclass, so its views already exist when subclass onCreate
        // code runs after super.onCreate.
        setContentView(getLayoutResId());
        fragmentManager = getSupportFragmentManager();

        getWeiquanApp().addActivity(this);
        Intent intent = new Intent(this, WeiQuanService.class);
        startService(intent);
        // This must come before initTitleBar, which binds with this connection; a null connection
        // would make bindService throw.
        chatConnection = new ChatServiceConnection(this);

        initTitleBar();
        // 3 * 60 * 1000 = 180000 ms, a three-minute polling interval.
        startSyncTask(3 * 60 * 1000);
        registerMessageReceiver();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration and the binding in onCreate. Both hold a reference to this
        // activity.
        unregisterReceiver(messageReceiver);
        if (chatBound) {
            unbindService(chatConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up button behaves like back, but the superclass result is still returned
            // afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        Analytics.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeListeners.size() > 0) {
            for (ServiceCallback callback : resumeListeners) {
                callback.refresh();
            }

        }
        isResumed = true;
        // Cancels every pending push notification and clears its count each time a screen becomes
        // visible.
        updateJoinButton();
        Analytics.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SaveInstanceState", true);
    }

    @Override
    public void onStatusChanged(int status, String exception) {
        // Only status 0 triggers the preference update; every other value is ignored.
        if (status == 0) {
            needsMobileBind();
        }

    }

    public void setClickListener(OnViewClickListener l) {
        clickListener = l;
    }

    public static class MessageReceiver extends BroadcastReceiver {
        final BaseFragmentActivity activity;

        public MessageReceiver(BaseFragmentActivity t) {
            activity = t;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            StringBuilder showMsg = new StringBuilder();
            if ("com.mirizo.winbei.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String messageReceive = intent.getStringExtra("message");

                String extras = intent.getStringExtra("extras");
                // The message line is always added, and the extras line only when extras is
                // non-empty. For example, message "hi" with no extras yields "message : hi\n".
                showMsg.append("message : " + messageReceive + "\n");
                if (!StringUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                activity.buildEntireUrlJson(showMsg.toString());
            }
        }

    }

}
