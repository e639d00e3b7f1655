// Stand-in for the Sina Weibo SDK; not the real library.
package com.sina.weibo.sdk.api.share;

/** Result of a share request as Weibo hands it back to the app (errCode 0 = success). */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
