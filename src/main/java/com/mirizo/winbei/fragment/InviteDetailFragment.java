/*
 * Shows the invitation page in a WBWebView and shares the user's invitation through QQ, Qzone,
 * WeChat chat or timeline, Weibo, or SMS. The page reports the share title and summary through the
 * "winbei" JavaScript bridge. When the page's share control is clicked, onShareClick builds an
 * invite link from the current user's invitation code and dispatches on the target name. Activity
 * results and Weibo responses are passed on to the Sina helper.
 */
package com.mirizo.winbei.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.mirizo.winbei.R;
import com.mirizo.winbei.callback.ActivityResultListener;
import com.mirizo.winbei.sina.SinaAPI;
import com.mirizo.winbei.tencent.TencentAPI;
import com.mirizo.winbei.weixin.WeixinAPI;
import com.mirizo.winbei.widget.OnShareClickListener;
import com.mirizo.winbei.widget.WBWebView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class InviteDetailFragment extends BaseFragment implements
		ActivityResultListener, OnShareClickListener, IWeiboHandler.Response {
	private SinaAPI sinaApi;
	private TencentAPI tencentApi;
	private WeixinAPI weixinApi;
	private String shareTitle, shareSummary;
	private WBWebView webView;

	@SuppressLint("ClickableViewAccessibility")
	private void initWebView() {
		// The page is loaded with a fixed "invitation" query value plus winbeiapp=1; the link that
		// gets shared is built separately in onShareClick from the user's own code.
		String url = String.format("https://www.invite-site.example/?invite=%s", "invitation");
		url = url + "&winbeiapp=1";
		webView = (WBWebView) findViewById(R.id.webview);
		// Exposes this fragment to the page's JavaScript as "winbei". On current Android versions
		// only the @JavascriptInterface methods below can be called through it.
		webView.addJavascriptInterface(this, "winbei");
		webView.loadUrl(url);
		webView.setOnShareClickListener(this);
		webView.setOnTouchListener(new WebViewTouchListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_webview);
		initWebView();
		sinaApi = new SinaAPI(activity);
		if (savedInstanceState != null) {
			// Only a recreated fragment passes the activity intent to the Weibo SDK to handle a
			// pending share response.
			sinaApi.getWeiboShareApi().handleWeiboResponse(activity.getIntent(), this);
		}
		tencentApi = new TencentAPI(activity);
		weixinApi = new WeixinAPI(activity);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
	}

	public void initViews(View view) {
	}

	@JavascriptInterface
	public void setShareSummary(String s) {
		shareSummary = s;
	}

	@JavascriptInterface
	public void setShareTitle(String s) {
		shareTitle = s;
	}

	@Override
	public void onShareClick(String target) {
		String url = String.format("http://www.invite-site.example/?invite=%s",
				getCurrentUser().getInvitationCode());
		String title = shareTitle;
		String content = shareSummary;
		// Target names match ignoring case; an unrecognised target shares nothing.
		if (target.equalsIgnoreCase("qq")) {
			tencentApi.shareToQQ(title, content, null, url);
		} else if (target.equalsIgnoreCase("qzone")) {
			tencentApi.shareToQzone(title, content, null, url);
		} else if (target.equalsIgnoreCase("weixin")) {
			weixinApi.shareToWeixin(url, title, content, null, false);
		} else if (target.equalsIgnoreCase("wxtimeline")) {
			weixinApi.shareToWeixin(url, title, content, null, true);
		} else if (target.equalsIgnoreCase("weibo")) {
			sinaApi.share2Weibo(content, url, null);
		} else if (target.equalsIgnoreCase("message")) {
			Uri smsToUri = Uri.parse("smsto:");
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			// The SMS has no recipient, and its body is the summary directly followed by the link
			// with no separator.
			smsIntent.putExtra("sms_body", content + url);
			startActivity(smsIntent);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes results received through the listener into the same path as this fragment's own
		// results, so the Sina authorization callback sees both.
		onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sinaApi.authorizeCallBack(requestCode, resultCode, data);
	}
}
