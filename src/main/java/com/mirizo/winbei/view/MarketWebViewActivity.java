/*
 * A web view whose title bar back button steps back through web history before leaving. Its search
 * button opens the market search page in a new WebViewActivity for a logged-in user, or the login
 * screen otherwise.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mirizo.winbei.R;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.CipherUtils;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;

public class MarketWebViewActivity extends WebViewActivity implements TitleBarListener {

    Handler handler = new Handler();
    /**
     * Posted on the main-thread handler 500 ms after each web back step.
     */
    Runnable backDelayRunnable = new BackTitleRunnable(this);

    @Override
    public void onTitleBarClick(int position, int itemId) {
        switch (position) {
            case 0:
                if (webView.canGoBack()) {
                    webView.goBack();
                    handler.postDelayed(backDelayRunnable, 500);
                } else {
                    // With no web history left, back leaves the activity as the system back key
                    // would.
                    onBackPressed();
                }
                break;
            case 1:
                // 打开市场搜索页面，未登录时转到登录
                if (SessionManager.getInstance(this).isLoggedIn()) {
                    // The uid is turned into a string and encrypted with CipherUtils before it
                    // goes into the query.
                    String encryptId = CipherUtils.encrypt(String.valueOf(getCurrentUser().getUid()), "YOUR_KEY");
                    String marketUrl = "http://www.service.example/market/search?prod=dbzq_h5&chnl=html5zhdbzq&hidetitle=%s&uid=%s";
                    // Fills hidetitle with 0 and uid with the encrypted id.
                    String url = String.format(marketUrl, 0, encryptId);
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("extra_url", url);
                    intent.putExtra("show_actionbar", true);
                    startActivity(intent);
                } else {
                    ActivityLauncher.start(this, LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void setupTitleBar() {
        // Image slot 0 is back and slot 1 is search; onTitleBarClick relies on these positions.
        titleBar = new TitleBar(this);
        titleBar.addButton(0, 0, R.drawable.icon_actionbar_back);
        titleBar.addButton(1, 0, R.drawable.icon_tool_search);
        // titleText and subtitleText fill rows 0 and 1 of text slot 2.
        titleBar.addTextButton(2, 0, titleText);
        titleBar.addTextButton(2, 1, subtitleText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
