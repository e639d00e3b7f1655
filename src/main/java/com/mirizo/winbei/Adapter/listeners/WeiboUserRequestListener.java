/*
 * Handles the result of a Weibo user request. A non-empty response is parsed into a SinaUser and
 * posted to the Handler with arg1 1001 and the user in obj. An SDK error is parsed into
 * SinaErrorInfo and shown as a toast, and both an empty response and any error send no message.
 */
package com.mirizo.winbei.Adapter.listeners;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirizo.winbei.sina.model.SinaErrorInfo;
import com.mirizo.winbei.sina.model.SinaUser;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboUserRequestListener implements RequestListener {

	private Activity activity;
	private Handler handler = null;
	
	public WeiboUserRequestListener(Activity activity,Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {  
            // 调用 SinaUser#parse 将JSON串解析成User对象  
            SinaUser user = SinaUser.parse(response);  
            Message m= handler.obtainMessage();
    		m.obj = user;
    		m.arg1 = 1001;
    		handler.sendMessage(m);
        }  
	}

	@Override
	public void onWeiboException(WeiboException e) {
		SinaErrorInfo error = SinaErrorInfo.parse(e.getMessage());  
        String message = error.toString();  
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();  
	}
}
