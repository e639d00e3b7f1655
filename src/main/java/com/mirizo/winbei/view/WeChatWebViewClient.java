/*
 * Turns the game page's share links into WeChat shares through the activity's weixinApi; returning
 * false lets the WebView load every other URL itself.
 */
package com.mirizo.winbei.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The game page shares to WeChat through links winbei://share/weixin (a chat) or
 * winbei://share/wxtimeline (Moments) with the query url, title, desc and img (the thumbnail,
 * loaded first). Other links load in place.
 */
class WeChatWebViewClient extends WebViewClient {
    final GameWebViewActivity activity;
    final WebView webView;

    WeChatWebViewClient(GameWebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Both scheme and host must match; a winbei link with another host also falls through to
        // normal loading.
        if (!"winbei".equals(uri.getScheme()) || !"share".equals(uri.getHost())) {
            return false;
        }
        // Any other last segment, or none, shares to a chat.
        final boolean timeline = "wxtimeline".equals(uri.getLastPathSegment());
        final String pageUrl = uri.getQueryParameter("url");
        final String title = uri.getQueryParameter("title");
        final String desc = uri.getQueryParameter("desc");
        String img = uri.getQueryParameter("img");
        if (img == null) {
            activity.weixinApi.shareToWeixin(pageUrl, title, desc, null, timeline);
        } else {
            // The share happens only in onLoadingComplete, so if the image fails to load nothing
            // is shared.
            activity.imageLoader.loadImage(img, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                    activity.weixinApi.shareToWeixin(pageUrl, title, desc, loadedImage, timeline);
                }
            });
        }
        // True even while the thumbnail is still loading, so the WebView never navigates to the
        // share link.
        return true;
    }
}
