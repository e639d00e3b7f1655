/*
 * A web view screen that installs WeChatWebViewClient on the inherited webView and creates a
 * WeixinAPI for this activity. The web view is paused, resumed and destroyed together with the
 * activity, each call made after the matching super call.
 */
package com.mirizo.winbei.view;

import android.os.Bundle;

import com.mirizo.winbei.weixin.WeixinAPI;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GameWebViewActivity extends WebViewActivity {

    WeixinAPI weixinApi;
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        weixinApi = new WeixinAPI(this);
        webView.setWebViewClient(new WeChatWebViewClient(this, webView));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    // Webview pause & resume
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

}
