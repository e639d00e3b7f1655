// Stand-in for the Sina Weibo SDK; not the real library.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    /**
     * Hands the share result carried by an intent Weibo returned to the app to the handler.
     * Returns false when the intent carries none.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
