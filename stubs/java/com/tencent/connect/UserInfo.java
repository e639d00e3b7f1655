// Stand-in for the Tencent QQ open SDK; not the real library.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in QQ user's profile, made from the token's openid instead of fetched. */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(-1, "not logged in", null));
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("ret", 0);
            info.put("msg", "");
            info.put("nickname", "QQ" + token.getOpenId().substring(0, 6));
            info.put("gender", "男");
            info.put("province", "");
            info.put("city", "");
            info.put("figureurl", "");
            info.put("figureurl_1", "");
            info.put("figureurl_2", "");
            listener.onComplete(info);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
