/*
 * Receives the Weibo SDK's login callbacks for an activity and reports the outcome to a Handler
 * through Message.arg1. It sends 10000 after a valid token is stored on the WeiquanApp application
 * object, 10001 on cancel and 10002 on an SDK exception, and cancel and exception also show a
 * toast. A token that parses but is not a valid session only produces a toast with any returned
 * code. That path sends no message, so a waiting handler hears nothing.
 */
package com.mirizo.winbei.Adapter.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class  WeiboLoginListener implements WeiboAuthListener {
	private Activity activity;
	private Handler handler = null;
	public WeiboLoginListener(Activity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_canceled,  
                Toast.LENGTH_LONG).show();
		Message m= handler.obtainMessage();
		m.arg1 = 10001;
		handler.sendMessage(m);
	}
	
	
	

	@Override
	public void onWeiboException(WeiboException arg0) {
		Toast.makeText(activity, "Auth exception : " + arg0.getMessage(), Toast.LENGTH_LONG).show();
		Message m= handler.obtainMessage();
		m.arg1 = 10002;
		handler.sendMessage(m);
	}
	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token  
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);  
        if (accessToken.isSessionValid()) {  
            // The cast needs the application context to be a WeiquanApp instance, or it throws
            // ClassCastException.
            WeiquanApp app = (WeiquanApp) activity.getApplicationContext();
            app.setSinaToken(accessToken);
            Message m= handler.obtainMessage();
    		m.arg1 = 10000;
    		handler.sendMessage(m);
        } else {  
            // 授权失败时提示返回的 code  
            String code = values.getString("code");  
            String message = activity.getString(R.string.weibosdk_demo_toast_auth_failed);  
            if (!TextUtils.isEmpty(code)) {  
                message = message + "\nObtained the code: " + code;  
            }  
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();  
        }  
	}

}
