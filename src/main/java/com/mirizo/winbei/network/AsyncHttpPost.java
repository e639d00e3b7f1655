/*
 * Sends a signed POST request on the calling thread and reports the outcome through a
 * RequestCallback. run() appends the parameters to the URL as a query string, adds Date,
 * Authorization and User-Agent headers, sends the JSON string as a UTF-8 body, and reads the whole
 * response into a trimmed string. A status of 200 hands that string, or the ResponseParser's
 * result, to onSuccess; other statuses and exceptions become RequestException failures with codes
 * 2, 6, 7 or 8. super.run() runs last, except when a parsed object is delivered to onSuccess.
 */
package com.mirizo.winbei.network;

import android.util.Log;

import com.mirizo.winbei.request.AppInfo;
import com.mirizo.winbei.request.RequestSigner;
import com.mirizo.winbei.util.DateFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * POST 请求
 */
public class AsyncHttpPost extends BaseRequest {

	private static final long serialVersionUID = 2L;

	/**
	 * Name/value pairs sent as the URL query string; null or empty adds no query.
	 */
	List<RequestParameter> parameter = null;
	/**
	 * Request body, also passed to the signer; null means no body is sent.
	 */
	String json = null;
	DefaultHttpClient httpClient;

	public AsyncHttpPost(ResponseParser handler, String url,
			List<RequestParameter> parameter, String json, RequestCallback cb) {
		this.handler = handler;
		this.url = url;
		this.json = json;
		this.parameter = parameter;
		this.requestCallback = cb;
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
	}

	@Override
	public void run() {
		try {
			if (parameter != null && parameter.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (RequestParameter pair : parameter) {
					if (sb.length() != 0) {
						sb.append("&");
					}
					sb.append(UrlEncoder.encode(pair.getName()));
					sb.append("=");
					sb.append(UrlEncoder.encode(pair.getValue()));
				}

				// run() overwrites url, so the signature and request both use the full address,
				// e.g. parameters a=1 and b=2 give url + "?a=1&b=2".
				url += "?" + sb.toString();
			}
			request = new HttpPost(url);
			request.addHeader("Content-Type", "text/json");
			String stringRFC822 = DateFormatUtils.formatHttpDate(new Date());
			request.addHeader("Date", stringRFC822);
	        // Signs over the method, the final URL with its query, the same Date value sent in the
	        // header, and the JSON body, so the query must be built before this call.
	        request.addHeader("Authorization", RequestSigner.buildAuthorization("POST", url, stringRFC822, json, null));
			request.addHeader("User-Agent", AppInfo.getUserAgent());
			
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url);
			// connectTimeout and readTimeout are inherited from BaseRequest and set per request
			// here.
			request.getParams().setParameter("http.connection.timeout", connectTimeout);
			request.getParams().setParameter("http.socket.timeout", readTimeout);
			// The "text/json" Content-Type header is added even when no body is attached.
			if(json!=null){
				((HttpPost)request).setEntity(new StringEntity(json,"UTF-8"));
			}
			
			HttpResponse response = httpClient.execute(request);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			// Bytes are decoded with the platform default charset and trimmed before parsing.
			String responseStr = new String(out.toByteArray()).trim();
			out.close();
			int statusCode = response.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success; any other code, including other 2xx, becomes
			// failure code 8 with the code in the message.
			if (statusCode == 200) {
				if (handler != null) {
					// A non-null parse result with a callback present goes to onSuccess and
					// returns at once, skipping the finish log and super.run(); a null result
					// reports failure code 8.
					Object obj = handler.parse(responseStr);
					if(requestCallback!=null && obj!=null){
						requestCallback.onSuccess(obj);
						return;
					}else if(obj==null || "".equals(obj.toString())){
						requestCallback.onFailure(new RequestException(8,"数据读取异常"));
					}
					
				} else {
					requestCallback.onSuccess(responseStr);
				}

			} else {
				requestCallback.onFailure(new RequestException(8,"响应码异常,响应码："+statusCode));
			}
			
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  finished !");
			
		} catch (IllegalArgumentException e) {
			requestCallback.onFailure(new RequestException(8,"连接错误"));
			Log.d(AsyncHttpGet.class.getName(), "AsyncHttpPost  request to url :"+url+"  onFail  "+e.getMessage());
		}catch (ConnectTimeoutException e) {
			requestCallback.onFailure(new RequestException(6,"连接超时"));
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  onFail  "+e.getMessage());
		}catch (SocketTimeoutException e) {
			requestCallback.onFailure(new RequestException(6,"读取超时"));
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  onFail  "+e.getMessage());
		} catch (UnsupportedEncodingException e) {
			requestCallback.onFailure(new RequestException(6,"编码错误"));
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  UnsupportedEncodingException  "+e.getMessage());
		} catch (HttpHostConnectException e) {
			requestCallback.onFailure(new RequestException(2,"连接错误"));
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  HttpHostConnectException  "+e.getMessage());
		} catch (ClientProtocolException e) {
			requestCallback.onFailure(new RequestException(7,"客户端协议异常"));
			e.printStackTrace();
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  ClientProtocolException "+e.getMessage());
		} catch (IOException e) {
			requestCallback.onFailure(new RequestException(8,"数据读取异常"));
			e.printStackTrace();
			Log.d(AsyncHttpPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  IOException  "+e.getMessage());
		}
		// Reached after every failure path and after success with no handler, but not after the
		// early return above.
		super.run();

	}
}
