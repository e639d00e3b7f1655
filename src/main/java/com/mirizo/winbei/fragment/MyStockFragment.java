/*
 * Shows the user's own stock list as a web page inside a WebView, with title-bar buttons that open
 * a market page or a search page in separate activities. On creation it encrypts the user's uid
 * and builds three page addresses that carry it. One address loads into the embedded view and the
 * other two are kept for the buttons. Both launched activities use one request code, so returning
 * from either reloads the embedded page. Titles reported by the page rebuild the title bar, and a
 * menu state of 1 sets a flag that opens the market page once, the next time the fragment is
 * created or becomes visible.
 */
package com.mirizo.winbei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.CircleActionListener;
import com.mirizo.winbei.core.SessionManager;
import com.mirizo.winbei.util.ActivityLauncher;
import com.mirizo.winbei.util.CipherUtils;
import com.mirizo.winbei.util.TitleBar;
import com.mirizo.winbei.util.TitleBarListener;
import com.mirizo.winbei.view.CircleObjectListener;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.MarketWebViewActivity;
import com.mirizo.winbei.view.WebViewActivity;
import com.mirizo.winbei.widget.OnWebChromeClientListener;
import com.mirizo.winbei.widget.WBWebView;

public class MyStockFragment extends BaseFragment implements
		CircleActionListener, TitleBarListener, CircleObjectListener,
		OnWebChromeClientListener {
	private WBWebView webView;
	private String encryptedUid;
	private TitleBar titleBar;
	private String marketUrl;
	String searchUrl;
	private String titleText, subTitleText;
	/**
	 * Set only by onMenuStateChanged; onCreate and onHiddenChanged clear it before opening the
	 * market page, so each flag opens the page at most once.
	 */
	private boolean pendingOpen = false;
	/**
	 * Shared by the market and search activities; onActivityResult compares against it to decide
	 * whether to reload the embedded page.
	 */
	private final int requestCode = 818;

	void openMarketPage(String url) {
		Intent intent = new Intent(activity, MarketWebViewActivity.class);
		intent.putExtra("extra_url", url);
		// Started for a result so that coming back from the market page reloads the user's list.
		startActivityForResult(intent, requestCode);
	}

	private void openWebPage(String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("extra_url", url);
		intent.putExtra("show_actionbar", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Button item 0 is the market icon and item 1 is the search icon; onTitleBarClick switches on
	 * these same item ids. Text buttons are added only for a non-empty title or subtitle.
	 */
	private void initToolbar() {
		titleBar = new TitleBar(this);
		titleBar.addButton(0, 0, R.drawable.icon_tool_market);
		titleBar.addButton(1, 0, R.drawable.icon_tool_search);
		if (!TextUtils.isEmpty(titleText)) {
			titleBar.addTextButton(2, 0, titleText);
		}
		if (!TextUtils.isEmpty(subTitleText)) {
			titleBar.addTextButton(2, 0, subTitleText);
		}
	}

	@Override
	public void onTitleBarClick(int itemId, int buttonId) {
		switch (itemId) {
		case 0:
			openMarketPage(marketUrl);
			break;
		case 1:
			// Search needs a login; a logged-out user gets the login screen, and this code does
			// not open search after the login finishes.
			if (!SessionManager.getInstance(activity).isLoggedIn()) {
				ActivityLauncher.start(activity, LoginActivity.class);
			} else {
				openWebPage(searchUrl);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTitleBarKey(int keyCode, KeyEvent event) {
		goBack();
	}

	@Override
	public void onViewCreated(View v) {
	}

	@Override
	public void onTitleChanged(String titleText, String subTitleText) {
		// An empty value keeps the earlier text, so a page that reports only a title leaves the
		// subtitle as it was.
		if (!TextUtils.isEmpty(titleText))
			this.titleText = titleText;
		if (!TextUtils.isEmpty(subTitleText))
			this.subTitleText = subTitleText;
		initToolbar();
	}

	@Override
	public void onMenuStateChanged(int groupId, int state) {
		if (state == 1) {
			pendingOpen = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the result code is, so returning by back press also refreshes the list.
		if (requestCode == this.requestCode) {
			webView.reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any title is known, so at this point the bar holds only the two icon
		// buttons.
		initToolbar();
		setContentLayout(R.layout.base_webview);
		// The uid is encrypted once and reused in all three addresses. They differ in hidetitle: 1
		// for the market and own-list pages, 0 for the search page, which opens with its action
		// bar shown.
		encryptedUid = CipherUtils.encrypt(String.valueOf(getUser().getUid()),
				"Your_Pas");
		marketUrl = String
				.format("https://www.stockapp.example/market?prod=dbzq_h5&chnl=html5zhdbzq&hidetitle=%s&uid=%s",
						1, encryptedUid);
		searchUrl = String
				.format("https://www.stockapp.example/market/search?prod=dbzq_h5&chnl=html5zhdbzq&hidetitle=%s&uid=%s",
						0, encryptedUid);
		webView = (WBWebView) findViewById(R.id.webview);
		webView.setOnWebChromeClientListener(this);
		String url = String
				.format("https://www.stockapp.example/market/mystock?prod=dbzq_h5&chnl=html5zhdbzq&hidetitle=%s&uid=%s",
						1, encryptedUid);
		webView.loadUrl(url);
		webView.setWebViewClient(new MyStockWebViewClient(this, webView));
		if (pendingOpen) {
			pendingOpen = false;
			openMarketPage(marketUrl);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the change to visible rebuilds the bar and consumes a pending market-page request.
		if (!hidden) {
			initToolbar();
			if (pendingOpen) {
				pendingOpen = false;
				openMarketPage(marketUrl);
			}
		}
	}
}
