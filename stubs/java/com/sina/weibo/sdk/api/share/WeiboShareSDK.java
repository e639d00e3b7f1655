// Stand-in for the Sina Weibo SDK; not the real library.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/** Creates the share API. A share result arrives as intent extras _weibo_resp_errcode/_errmsg/_transaction. */
public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                resp.errMsg = intent.getStringExtra("_weibo_resp_errmsg");
                resp.transaction = intent.getStringExtra("_weibo_resp_transaction");
                handler.onResponse(resp);
                return true;
            }
        };
    }
}
