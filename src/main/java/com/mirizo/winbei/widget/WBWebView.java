/*
 * Wraps a WebView for in-app pages: JavaScript, DOM storage, database and app cache are on, and
 * the view exposes itself to page scripts under the name winbei. Share, back-press and
 * chrome-client listeners are taken from the hosting Context when it implements them, and the
 * setters can replace them. A page call to setTitleFunction is not applied directly but posted to
 * messageHandler as a message. Only the XML constructors add the thin progress bar and install
 * ProgressChromeClient; goBack uses pendingCalls to tell the chrome listener the title of the page
 * it returns to.
 */
package com.mirizo.winbei.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.mirizo.winbei.R;
import com.mirizo.winbei.util.NetworkUtil;
import com.mirizo.winbei.view.ChatRoomActivity;
import com.mirizo.winbei.view.ContestAccountActivity;
import com.mirizo.winbei.view.UserCenterActivity;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled") public class WBWebView extends WebView {
	
	/**
	 * Read from the first WebView styleable attribute, false when unset; the code-only constructor
	 * leaves it false.
	 */
	boolean overviewMode;
	OnShareClickListener shareListener;
	OnWebBackPressedListener backPressedListener;
	OnWebChromeClientListener chromeClientListener;
	
	ProgressBar progressBar;
	
	boolean loading = false;
	/**
	 * Maps a page URL to the title that goBack reports when history returns to that URL.
	 */
	HashMap<String,String> pendingCalls = new HashMap<String, String>();
	
	/**
	 * Field initializers run right after the superclass constructor, so this client already exists
	 * when configure installs it.
	 */
	UrlClient webClient = new WebClient(this, this);
	
	public WBWebView(Context context) {
		super(context);
		configure(context);
	}
	
	public WBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
        initProgressBar(context, attrs);
    }

    public WBWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
        initProgressBar(context, attrs);
    }

	public WBWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        configure(context);
        initProgressBar(context, attrs);
    }
    
    @SuppressLint("Recycle") private void configure(Context context) {
    	getSettings().setJavaScriptEnabled(true);
    	getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    	getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    	// Network state is checked once, at construction; later connectivity changes do not switch
    	// the cache mode back.
    	if (!NetworkUtil.isNetworkAvailable(context)) {
    		getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	}
    	getSettings().setDomStorageEnabled(true);
    	getSettings().setDatabaseEnabled(true);
    	// Database and app cache share one directory under the app's internal files directory.
    	final String APP_CACAHE_DIRNAME = context.getFilesDir().getAbsolutePath() + "/webcache";
    	getSettings().setDatabasePath(APP_CACAHE_DIRNAME);
    	getSettings().setAppCachePath(APP_CACAHE_DIRNAME);
    	getSettings().setAppCacheEnabled(true);
    	getSettings().setLoadWithOverviewMode(true);
    	getSettings().setDefaultTextEncodingName("UTF-8");
    	
    	// Scripts can call only methods marked @JavascriptInterface on this object, which here
    	// means setTitleFunction.
    	addJavascriptInterface(this, "winbei");
    	
    	setWebViewClient(webClient);
    	
    	// A Context that implements a listener interface is wired in automatically; the matching
    	// setter can override it later.
    	if (context instanceof OnShareClickListener) {
    		shareListener = (OnShareClickListener) context;
    	}
    	if (context instanceof OnWebChromeClientListener) {
    		chromeClientListener = (OnWebChromeClientListener) context;
    	}
    	if (context instanceof OnWebBackPressedListener) {
			backPressedListener = (OnWebBackPressedListener) context;
		}
    }
    
    /**
     * Starts ChatRoomActivity with the level number passed as the roomId extra.
     */
    final void openChatRoom(Context context, int level) {
		Intent intent = new Intent(context, ChatRoomActivity.class);
		intent.putExtra("roomId", level);
		context.startActivity(intent);
	}
    
    @SuppressLint("Recycle") private void initProgressBar(Context context, AttributeSet attrs) {
    	TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.WebView);
		overviewMode = typeArray.getBoolean(0, false);
    	
    	progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    	// WebView lays out children as an AbsoluteLayout, so the bar is placed by x and y: full
    	// width, 5 pixels tall, at the top-left.
    	progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5,0,0));
    	// A maximum of 100 matches the 0 to 100 page progress that WebChromeClient reports.
    	progressBar.setMax(100);
    	progressBar.setIndeterminate(false);
    	progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_color));
    	addView(progressBar);
    	
    	setWebChromeClient(new ProgressChromeClient(this));
    }
    
    final void openUserCenter(Context context, int userId) {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}
    
    final void openContestAccount(Context context, int isOpen) {
		Intent intent = new Intent(context, ContestAccountActivity.class);
		intent.putExtra("isOpen", isOpen);
		context.startActivity(intent);
	}
    
    /**
     * The URL client is switched off on every call, even when there is no page to go back to.
     */
    @Override
    public void goBack() {
    	webClient.setActive(false);
    	if (canGoBack()) {
			WebBackForwardList historyList = copyBackForwardList();
			// The entry one step back is the page about to be shown; for history [A, B] at index
			// 1, A's URL is looked up and its stored title sent with a null subtitle before
			// navigating.
			if (historyList.getCurrentIndex() > 0) {
				String url = historyList.getItemAtIndex(historyList.getCurrentIndex() - 1).getUrl();
				if (pendingCalls.containsKey(url)) {
					if (chromeClientListener != null) {
						chromeClientListener.onTitleChanged(pendingCalls.get(url), null);
					}
				}
			}
		}
    	super.goBack();
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// Keep the progress bar pinned to the top of the visible area
    	if (progressBar != null) {
    		// The cast relies on the params set in initProgressBar; using the scroll offsets l and
    		// t as x and y keeps the bar at the visible top-left.
    		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
    		layoutParams.x = l;
    		layoutParams.y = t;
    		progressBar.setLayoutParams(layoutParams);
    	}
    	super.onScrollChanged(l, t, oldl, oldt);
    }
    
    public void setOnShareClickListener(OnShareClickListener shareListener) {
    	this.shareListener = shareListener;
    }
    
    public void setOnWebBackPressedListener(OnWebBackPressedListener backPressedListener) {
		this.backPressedListener = backPressedListener;
	}
    
    public void setOnWebChromeClientListener(OnWebChromeClientListener webChromeListener) {
    	this.chromeClientListener = webChromeListener;
    }
    
    /**
     * Initialized with the other fields during construction, so it exists before any page can call
     * setTitleFunction.
     */
    Handler messageHandler = new TitleHandler(this);
    
    /**
     * Called from page script as winbei.setTitleFunction; WebView runs such calls off the UI
     * thread, so no views are touched here.
     */
    @JavascriptInterface
    public void setTitleFunction(String title, String subTitle) {
    	Message message = new Message();
    	Bundle bundle = new Bundle();
    	bundle.putString("title", title);
    	bundle.putString("subTitle", subTitle);
    	// The receiving handler gets code 1, with the two strings under the keys title and
    	// subTitle.
    	message.what = 1;
    	message.setData(bundle);
    	messageHandler.sendMessage(message);
    }

}
