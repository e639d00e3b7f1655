// Stand-in for the Sina Weibo SDK; not the real library.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Result of a Weibo open API request: the response body, or the error. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
