/*
 * Sends a signed HTTP DELETE with optional URL-encoded query parameters and reports the result
 * through a RequestCallback. run builds the query string and adds Date, Authorization and
 * User-Agent headers. It executes the request on the calling thread and reads the whole body as a
 * trimmed string. The body is then either parsed with the ResponseParser or passed on raw. Each
 * caught exception type maps to a RequestException code, and the inherited run is called at the
 * end.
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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步HTTP delete请求方式类
 */

public class AsyncHttpDelete extends BaseRequest {
	private static final long		serialVersionUID	= 2L;
	List<RequestParameter>			parameter;
	DefaultHttpClient				httpClient;

	public AsyncHttpDelete(ResponseParser p, String url,
			List<RequestParameter> parameter, RequestCallback cb) {
		this.handler = p;
		this.url = url;
		this.parameter = parameter;
		this.requestCallback = cb;
		// The field is still null here, so each instance gets its own client.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
	}

	@Override
	public void run() {
		try {

			// Builds name=value pairs joined by '&'. For values the encoder leaves unchanged,
			// parameters a=1 and b=2 append ?a=1&b=2 to the url field, which the signature below
			// then covers.
			if (parameter != null && parameter.size() > 0) {
				StringBuilder tempbuilder = new StringBuilder();
				for (RequestParameter p : parameter) {
					if ((tempbuilder.length() != 0))
						tempbuilder.append('&');
					tempbuilder.append(UrlEncoder.encode(p.getName()));
					tempbuilder.append("=");
					tempbuilder.append(UrlEncoder.encode(p.getValue()));
				}

				url += "?" + tempbuilder.toString();
			}

			Log.d(AsyncHttpDelete.class.getName(), "AsyncHttpGet  request to url :" + url);
			request = new HttpDelete(url);
			request.addHeader("Content-Type", "text/json");
			// The same date string goes into both the Date header and the signature, so both must
			// use this one value.
			String dateTime = DateFormatUtils.formatHttpDate(new Date());            
			request.addHeader("Date", dateTime);
			String authentication = RequestSigner.buildAuthorization("DELETE", url,dateTime , null,
	            	null);
		    request.addHeader("Authorization", authentication);
		    request.addHeader("User-Agent", AppInfo.getUserAgent());

			HttpResponse response = httpClient.execute(request);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// A response without an entity yields an empty body string.
			if (response.getEntity() != null) {
				response.getEntity().writeTo(output);
			}
			// Decodes with the platform default charset and trims whitespace.
			String responseStr = (new String(output.toByteArray())).trim();
			output.close();

			if (response.getStatusLine().getStatusCode() == 200) {
				if (handler != null) {
					// A non-null parse result with a callback succeeds and returns at once,
					// skipping the finish log and super.run.
					Object obj = handler.parse(responseStr);
					if ((requestCallback != null) && (obj != null)) {
						requestCallback.onSuccess(obj);
						return;
					}
					// A null or empty-string parse result is reported as failure code 8.
					if ((obj == null) || ("".equals(obj.toString()))) {
						requestCallback.onFailure(new RequestException(8, "数据读取异常"));
					}
				} else {
					// Without a parser, the raw trimmed body is the success value.
					requestCallback.onSuccess(responseStr);
				}
			} else {
				requestCallback.onFailure(new RequestException(8, "数据读取异常"));
			}
			Log.d(AsyncHttpDelete.class.getName(), "AsyncHttpGet  request to url :" + url + "  finished !");
		} catch (IllegalArgumentException e) {
			requestCallback.onFailure(new RequestException(8, "连接错误"));
			Log.d(AsyncHttpDelete.class.getName(),
					"AsyncHttpGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException and HttpHostConnectException are IOException subclasses, so
			// their handlers must stay above the IOException catch for Java to compile.
			requestCallback.onFailure(new RequestException(6, "连接超时"));
			Log.d(AsyncHttpDelete.class.getName(),
					"AsyncHttpGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (SocketTimeoutException e) {
			requestCallback.onFailure(new RequestException(6, "读取超时"));
			Log.d(AsyncHttpDelete.class.getName(),
					"AsyncHttpGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			requestCallback.onFailure(new RequestException(6, "编码错误"));
			Log.d(AsyncHttpDelete.class.getName(), "AsyncHttpGet  request to url :" + url
					+ "  UnsupportedEncodingException  " + e.getMessage());
		} catch (HttpHostConnectException e) {
			requestCallback.onFailure(new RequestException(2, "连接错误"));
			Log.d(AsyncHttpDelete.class.getName(),
					"AsyncHttpGet  request to url :" + url + "  HttpHostConnectException  " + e.getMessage());
		} catch (ClientProtocolException e) {
			requestCallback.onFailure(new RequestException(7, "客户端协议异常"));
			e.printStackTrace();
			Log.d(AsyncHttpDelete.class.getName(),
					"AsyncHttpGet  request to url :" + url + "  ClientProtocolException " + e.getMessage());
		} catch (IOException e) {
			requestCallback.onFailure(new RequestException(8, "数据读取异常"));
			e.printStackTrace();
			Log.d(AsyncHttpDelete.class.getName(),
					"AsyncHttpGet  request to url :" + url + "  IOException  " + e.getMessage());
		}

		// Reached on every path except the early return after a parsed success.
		super.run();
	}
}
