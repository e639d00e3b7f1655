/*
 * Wraps the Weixin SDK and an async HTTP client to sign a user in with Weixin and to share web
 * pages or text. oAuthRequest shows the shared dialog and sends an authorization request.
 * getAccessToken later reads the response left in WXEntryActivity.lastResp, dismisses the dialog
 * and, if the request succeeded, exchanges the code for a token. accessTokenHandler stores the
 * token, openid and expiry in static fields of WXEntryActivity and passes them to the listener.
 * The caller then calls userInfoRequest, whose handler turns the reply into a WeixinUserInfo for
 * the listener.
 */
package com.mirizo.winbei.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirizo.winbei.R;
import com.mirizo.winbei.util.BitmapHelper;
import com.mirizo.winbei.util.BitmapUtil;
import com.mirizo.winbei.widget.SmallDialog;
import com.mirizo.winbei.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixinAPI {

	Context context;
	private AsyncHttpClient client;
	private IWXAPI api;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SmallDialog mDialog = null;

	public WeixinAPI(Context context) {

		this.context = context;
		client = new AsyncHttpClient();//HTTP库

		// The limit is 10000 ms (10 seconds) and applies to both the token and the user-info
		// requests.
		client.setTimeout(10000);

		// The same app id is passed to the factory and to registerApp, and signature checking is
		// turned off.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID"); //注册到微信，将该app注册到微信

		// A single dialog is shared across the login flow: oAuthRequest shows it and
		// getAccessToken dismisses it.
		mDialog = new SmallDialog(context,"验证中,请稍后");

	}

	/**
	 * Gives the type followed by the current millisecond count, or only the digits when the type
	 * is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * 获取accessToken及openid
	 */
	public void accessTokenRequest(String code) {

		RequestParams params = new RequestParams();
		params.add("appid", "YOUR_WEIXIN_APP_ID");
		params.add("secret", "YOUR_WEIXIN_APP_SECRET");
		params.add("code", code);
		params.add("grant_type", "authorization_code");

		// The call is asynchronous, so the result reaches the shared accessTokenHandler, not this
		// method.
		client.get(context,
				"https://api.weixin.qq.com/sns/oauth2/access_token", params,
				accessTokenHandler);

	}
	
	/**
	 * 微信accessToken回调处理
	 */
	AsyncHttpResponseHandler accessTokenHandler = new AsyncHttpResponseHandler() {

		/**
		 * @param statusCode
		 *            http响应的状态码 比如 200 404等
		 * @param headers
		 *            http响应的头部字段
		 * @param responseBody
		 *            http响应体
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// The body is decoded with the platform default charset.
			String result = new String(responseBody).trim();
			try {
				JSONObject jdomResult = new JSONObject(result);
				// The expiry is stored before the token check, and optLong gives 0 when expires_in
				// is missing.
				WXEntryActivity.timestamp = jdomResult.optLong("expires_in");

				// The listener is called only when both fields are present. Otherwise the old
				// token and openid fields keep their values.
				if (jdomResult.has("access_token")
						&& jdomResult.has("openid")) {
					
					WXEntryActivity.appId = jdomResult.optString("access_token");
					WXEntryActivity.lastResult = jdomResult.optString("openid");

					if (listener != null) {
						listener.onAccessToken(WXEntryActivity.appId,
								WXEntryActivity.lastResult,
								WXEntryActivity.timestamp);
					}
				}

			} catch (JSONException e) {
				// Malformed JSON is only printed, and the listener is not called.
				e.printStackTrace();
			}

		}

		/**
		 * @param statusCode
		 *            http请求的状态码而已
		 * @param headers
		 *            http响应头部字段
		 * @param responseBody
		 *            http响应体
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

		}

	};
	
	/**
	 * 获取accesstoken
	 */
	public void getAccessToken() {

		// The dialog is dismissed whether or not a response is waiting.
		mDialog.dismiss();

		BaseResp resp = WXEntryActivity.lastResp;
		if (resp != null) {
			// The response is cleared so that a repeated call does not exchange the same code
			// twice.
			WXEntryActivity.lastResp = null;
			switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				// A cancelled or denied login ends here without any message.
				if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
					return;
				}

				String code = ((SendAuth.Resp)resp).code;
				String state = ((SendAuth.Resp)resp).state;
				// The state must match the value that oAuthRequest sent. Any other state is
				// ignored.
				if (resp.errCode == BaseResp.ErrCode.ERR_OK
						&& state.equals("com.mirizo.winbei")) {

					accessTokenRequest(code);

				}

				break;
			default:
				break;
			}
		}

	}

	/**
	 * 检查微信是否安装并支持API
	 */
	public boolean isWXAppInstalledAndSupported() {
		
		// Both checks must pass. An installed client that lacks API support still counts as
		// unavailable.
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;
	}
	
	/**
     * 授权登陆
     */
    public void oAuthRequest(){
    	
    	if (this.isWXAppInstalledAndSupported()){
    		
    		mDialog.show();
    		
	        SendAuth.Req req = new SendAuth.Req();
	        req.scope = "snsapi_userinfo";
	        req.state = "com.mirizo.winbei";
	        // Only the request is sent here; the answer is later read by getAccessToken.
	        api.sendReq(req);
    	}else{
    		
    		Toast.makeText(context, "未安装微信客户端！", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
	 * 获取微信用户信息
	 */
	public void userInfoRequest(String appId, String openId) {

		RequestParams params = new RequestParams();
		params.put("access_token", appId);
		params.put("openid", openId);

		client.get(context,
				"https://api.weixin.qq.com/sns/userinfo", params,
				userInfoHandler);

	}
	
	/**
	 * 获取微信用户信息回调处理
	 */
	ResponseHandlerInterface userInfoHandler = new BaseJsonHttpResponseHandler<WeixinUserInfo>() {

		/**
		 * 将返回的JSON解析为用户信息，失败响应不解析
		 */
		@Override
		protected WeixinUserInfo parseResponse(String responseBody,
				boolean isFailure) throws Throwable {
			// A failed response gives a null bean to onFailure.
			if (isFailure)
				return null;

			return new ObjectMapper().readValue(
					responseBody, WeixinUserInfo.class);

		}

		/**
		 * @param bean
		 *            上面方法的处理结果
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String response, WeixinUserInfo bean) {

			if (listener != null) {
				listener.onUserInfo(bean);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				java.lang.Throwable error, String response, WeixinUserInfo bean) {

			// This message appears whether or not a listener is set.
			Toast.makeText(context, "拉取用户信息失败", Toast.LENGTH_SHORT).show();

		}

	};

	/**
    * 分享到微信
    */
	public void shareToWeixin(String url, String title, String text, Bitmap bmp, boolean isTimeline) {

		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = context.getResources().getString(R.string.app_name);
		
		// For the timeline, the title falls back to the text when it is null or empty. For a chat,
		// the title and the text are sent separately as title and description.
		if(isTimeline){
			if(!TextUtils.isEmpty(title)){
				msg.title = title;
			}else{
				msg.title = text;
			}
		}else{
			msg.title = title;
			msg.description = text;
		}
		
		// The logo is loaded synchronously and is used as the thumbnail only when bmp is null.
		String logourl = "drawable://" + R.drawable.logo;
		Bitmap thumb = imageLoader.loadImageSync(logourl);
		//大图先缩放再压缩，小图直接使用
		if(bmp != null){
			// For example, a 200x150 bitmap is scaled to 100x100 bounds by BitmapHelper and then
			// compressed with 32. An 80x80 bitmap is used as it is.
			if(bmp.getWidth()>100 || bmp.getHeight() >100){
				thumb = BitmapUtil.compressBitmap(BitmapHelper.scaleBitmap(bmp, 100, 100), 32);
			}else{
				thumb = bmp;
			}
		}
		
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// This transaction is the fixed string "webpage", unlike the text share, which builds a
		// time-based one.
		req.transaction = "webpage";
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession; //对应分享到朋友圈或者聊天界面

		api.sendReq(req);
	}
	
	/**
    * 分享文字到微信
    */
	public void shareToWeixinText(String text, boolean isTimeline) {

		//初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); //transaction字段用与唯一标示一个请求
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession; //对应分享到朋友圈或者聊天界面

        api.sendReq(req);

	}

	/**
	 * Both handlers null-check this field, so results that arrive before it is set are dropped.
	 */
	OnWeixinListener listener;

	public void setOnWeixinListener(OnWeixinListener listener) {
		this.listener = listener;
	}

	/**
	 * onAccessToken receives the token, the openid and the expires_in value. onUserInfo receives
	 * the parsed bean.
	 */
	public interface OnWeixinListener {

		/**
	     * 填充accesstoken回调
	     */
		public void onAccessToken(String accesstoken, String openid,
				long timestamp);

		/**
	     * 获取微信用户信息回调
	     */
		public void onUserInfo(WeixinUserInfo payAccount);

	}
}
