/*
 * Splash screen that registers itself with the application, loads stored data through DataStore
 * and hands the result to WelcomeHandler. The handler gets message startMessage right away, and
 * the back key is ignored while the screen shows.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.data.DataStore;

/**
 * 启动界面
 *
 */
public class WelcomeActivity extends FragmentActivity {
    static DataStore dataStore = null;
    protected static WelcomeHandler welcomeHandler = null;
    protected static int startMessage = 0;
    static final SplashTimer splashTimer = new SplashTimer();

    private final int splashDelay = 1 * 1000;

    private void initStartup() {
        WeiquanApp app = (WeiquanApp) getApplicationContext();
        dataStore = new DataStore(app);
        // dataStore.load() runs on the main thread before the handler is created.
        welcomeHandler = new WelcomeHandler(this, dataStore.load());
        Message message = welcomeHandler.obtainMessage(startMessage);
        welcomeHandler.sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        WeiquanApp.getInstance().addActivity(this);
        initStartup();
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

}
