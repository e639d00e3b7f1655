/*
 * Weibo SDK download callback that shows the weibosdk_demo_cancel_download_weibo string as a short
 * toast, using FindFriendsFromWeiBoActivity as context, when onCancel fires.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.R;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
* 处理需要下载微博并且用户点击取消时的处理
*/
class WeiboDownloadCancelListener implements IWeiboDownloadListener {
    final FindFriendsFromWeiBoActivity activity;
    WeiboDownloadCancelListener(FindFriendsFromWeiBoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.activity,R.string.weibosdk_demo_cancel_download_weibo,Toast.LENGTH_SHORT).show();
    }
}
