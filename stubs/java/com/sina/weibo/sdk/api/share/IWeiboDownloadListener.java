// Stand-in for the Sina Weibo SDK; not the real library.
package com.sina.weibo.sdk.api.share;

/** Told when the user declines to download the Weibo app. */
public interface IWeiboDownloadListener {
    void onCancel();
}
