/*
 * Shows a web page in a WebView, with the URL and title taken from the starting intent's extras.
 * onCreate runs the setup method, which applies the title, attaches an optional loading view and
 * loads the page. The menu can hand the same URL to an external browser.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.component.LoadingView;
import com.mirizo.winbei.util.TitleBar;

import java.util.Timer;

public class WebViewActivity extends HostActivity {
    WebView webView;
    LoadingView loadingView;
    Timer timer;
    /**
     * Stays null when neither URL extra is present; then nothing is loaded and the browser menu
     * item does nothing.
     */
    private String loadUrl = null;
    Handler handler = new WebViewHandler(this);
    protected TitleBar titleBar;
    String titleText, subtitleText;

    /**
     * Screens with a title bar of their own set it up here, from titleText and subtitleText; the
     * plain page keeps the action bar.
     */
    protected void setupTitleBar() {
    }

    private void disablePermanentMenuKey() {
        webView = (WebView) findViewById(R.id.wv_load_url);

        // getExtras() is dereferenced directly, so the starting intent must carry extras. Callers
        // send the URL as "loadingUrl" or "extra_url" and the title as "actionTitle" or "title".
        loadUrl = getIntent().getExtras().getString("loadingUrl", getIntent().getExtras().getString("extra_url"));
        String actionTitle = getIntent().getExtras().getString("actionTitle", getIntent().getExtras().getString("title"));
        // A missing title leaves the action bar title unchanged.
        if (actionTitle != null) {
            getActionBar().setTitle(actionTitle);
        }
        // titleText is set before setupTitleBar runs, so an override can read it there.
        titleText = actionTitle;
        setupTitleBar();
        loadingView = (LoadingView) findViewById(R.id.lodaing_view);
        // The layout may lack the loading view, so it is attached only when found.
        if (loadingView != null) {
            loadingView.attachView(webView);
        }

        webView.getSettings().setAllowFileAccess(true);
        // File access is enabled, and TimeoutWebViewClient receives this activity.
        webView.setWebViewClient(new TimeoutWebViewClient(this));
        if (loadUrl != null) {
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.show_in_explore;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.web_view;
    }

    @Override
    protected boolean shouldShowHomeUp() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.service_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disablePermanentMenuKey();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the same URL with ACTION_VIEW; the superclass still sees the selection
            // afterwards.
            case R.id.open_in_browser:
                if (loadUrl != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(loadUrl);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
