/*
 * Builds the Authorization header value and holds the application context that the request classes
 * use. buildAuthorization joins the method, the URI, the Date value, the User-Agent and an MD5 of
 * any body. It then picks a key and a scheme prefix from the explicit secret or the current user's
 * login type, and appends an HMAC-SHA256 of the joined string under that key. init or setContext
 * must run first, because signing reads the current user through the stored context.
 */
package com.mirizo.winbei.request;

import android.content.Context;
import android.util.Log;

import com.mirizo.winbei.Constants;
import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.Md5Util;
import com.mirizo.winbei.util.SignatureUtils;


public class RequestSigner {

	/**
	 * Static and shared by every request; null until init or setContext runs.
	 */
	private static Context context;
	private static String siteUrl, mirrorUrl;

	public static Context getContext() {
		return context;
	}

	/**
	 * 构造签名
	 * 
	 * @param method
	 * @param oldUrl
	 * @param currentTime
	 * @param body
	 * @param secret
	 * @return
	 */
	public static String buildAuthorization(String method, String oldUrl,
			String currentTime, String body, String secret) {
		// Passes a null mobilePhone, which shows up as the text "null" in the prefix when secret
		// is non-null.
		return buildAuthorization(method, oldUrl, currentTime, body, secret,
				null);
	}

	/**
	 * 构造签名
	 * 
	 * @param method
	 * @param oldUrl
	 * @param currentTime
	 * @param body
	 * @param secret
	 * @param mobilePhone
	 * @return 签名失败时为null
	 */
	public static String buildAuthorization(String method, String oldUrl,
			String currentTime, String body, String secret, String mobilePhone) {
		// The parts are joined with no separators, e.g. "GET" + uri + date + user agent, then the
		// body's MD5 when the body is non-null and hashing succeeds.
		StringBuilder reqStr = new StringBuilder(method);

		reqStr.append(oldUrl);
		reqStr.append(currentTime);
		reqStr.append(AppInfo.getUserAgent());
		Log.i("winbei", reqStr.toString());

		// 追加请求体的MD5
		if (body != null) {
			String md5Body = null;
			try {
				md5Body = Md5Util.md5String(body);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (md5Body != null) {
				reqStr.append(md5Body);
			}
		}

		StringBuilder authSb = new StringBuilder();
		WeiquanApp app = ((WeiquanApp) context.getApplicationContext());
		UserSimple user = app.getCurrentUser();
		String addonToKey = app.getJniString();

		// An explicit secret takes priority and is paired with mobilePhone. With no secret, a
		// missing user or an unknown login type gives the prefix "Winbei-ApiAuth-1.0 0:" with only
		// the app string as key. Login type 0, SINA_LOGIN and QQ_LOGIN prepend the password or
		// access token to the key and name the phone, uid or open id in the prefix.
		if (secret == null) {
			if (user == null) {
				authSb.append("Winbei-ApiAuth-1.0 0:");
			} else {
				switch (user.getLoginType()) {
				case 0:
					addonToKey = user.getPassword() + addonToKey;
					authSb.append("MP-ApiAuth-1.0 " + user.getMobilePhone()
							+ ":");
					break;
				case Constants.LoginType.SINA_LOGIN:
					addonToKey = app.getSinaToken().getToken() + addonToKey;
					authSb.append("Sina-ApiAuth-1.0 "
							+ app.getSinaToken().getUid() + ":");
					break;
				case Constants.LoginType.QQ_LOGIN:
					addonToKey = app.getTencent().getAccessToken()
							+ addonToKey;
					authSb.append("QQ-ApiAuth-1.0 "
							+ app.getTencent().getOpenId() + ":");

					break;
				default:
					authSb.append("Winbei-ApiAuth-1.0 0:");
					break;
				}
			}
		} else {
			addonToKey = secret + addonToKey;
			authSb.append("MP-ApiAuth-1.0 " + mobilePhone + ":");
		}

		Log.i("winbei", reqStr.toString());
		String secretKey = addonToKey;

		String signature = SignatureUtils.hmacSha256(reqStr.toString(), secretKey);
		// If the HMAC fails, the whole header value is null and the prefix is dropped.
		if (signature == null) {
			return null;
		}
		authSb.append(signature);
		return authSb.toString();
	}

	public static void init(Context context) {
		RequestSigner.setContext(context);
		// The site_url array must hold at least two entries: the first is the site URL and the
		// second is the mirror.
		String[] urlArray = context.getResources().getStringArray(R.array.site_url);
		RequestSigner.siteUrl = urlArray[0];
		RequestSigner.mirrorUrl = urlArray[1];
	}

	public static void setContext(Context context) {
		RequestSigner.context = context ;
	}
}
