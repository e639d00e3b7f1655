/*
 * Fetches an image with a signed HTTP GET, optionally appending URL-encoded query parameters, and
 * decodes the body into a Bitmap for the RequestCallback. run builds the query string, adds Date,
 * Authorization and User-Agent headers, and executes on the calling thread. It decodes the stream
 * through FullSkipInputStream, then chooses success or failure from the status code and the
 * bitmap. Caught exceptions map to RequestException codes, and the inherited run is called last.
 */
package com.mirizo.winbei.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mirizo.winbei.request.AppInfo;
import com.mirizo.winbei.request.RequestSigner;
import com.mirizo.winbei.util.DateFormatUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步HTTP get图片请求方式类
 */

public class AsyncHttpImageGet extends BaseRequest {
	private static final long		serialVersionUID	= 1L;
	List<RequestParameter>			parameter;
	DefaultHttpClient				httpClient;

	public AsyncHttpImageGet(ResponseParser p, String url, List<RequestParameter> parameter, RequestCallback cb) {
		this.handler = p;
		this.url = url;
		this.parameter = parameter;
		this.requestCallback = cb;
		// The field is still null here, so every instance creates its own client.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
	}

	@Override
	public void run() {
		try {

			// Same encoding as in AsyncHttpDelete: a=1 and b=2 produce ?a=1&b=2 on the url field
			// before signing.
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

			Log.d(AsyncHttpImageGet.class.getName(), "AsyncHttpImageGet  request to url :" + url);
			request = new HttpGet(url);
			// One date string feeds both the Date header and the signature so that they match.
			String dateTime = DateFormatUtils.formatHttpDate(new Date());
            request.addHeader("Date", dateTime);
            // Signs the method together with the full url, including its query string.
            String authentication = RequestSigner.buildAuthorization("GET", url, dateTime, null, null);
            request.addHeader("Authorization", authentication);
            request.addHeader("User-Agent", AppInfo.getUserAgent());
			HttpResponse response = httpClient.execute(request);

			int statusCode = response.getStatusLine().getStatusCode();

			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// The body is decoded before the status check, so a non-200 body is still read.
			// decodeStream returns null when the bytes are not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeStream(new FullSkipInputStream(inputStream));

			// Only status 200 can succeed; a 404, for example, reports failure code 8 whatever the
			// decode produced.
			if (statusCode == 200 && entity != null) {
				// The parser is not called. Its presence only makes a null bitmap a failure
				// instead of a null success value.
				if (handler != null) {

					if (bitmap != null) {
						requestCallback.onSuccess(bitmap);
					} else {
						requestCallback.onFailure(new RequestException(8, "数据读取异常"));
					}

				} else {
					// Without a parser, the bitmap is passed on even when decoding returned null.
					requestCallback.onSuccess(bitmap);
				}
			} else {
				requestCallback.onFailure(new RequestException(8, "数据读取异常"));
			}
			Log.d(AsyncHttpImageGet.class.getName(), "AsyncHttpImageGet  request to url :" + url + "  finished !");
		} catch (IllegalArgumentException e) {
			requestCallback.onFailure(new RequestException(8, "连接错误"));
			Log.d(AsyncHttpImageGet.class.getName(),
					"AsyncHttpImageGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException and HttpHostConnectException subclass IOException, so these
			// handlers must precede the IOException catch for Java to compile.
			requestCallback.onFailure(new RequestException(6, "连接超时"));
			Log.d(AsyncHttpImageGet.class.getName(),
					"AsyncHttpImageGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (SocketTimeoutException e) {
			requestCallback.onFailure(new RequestException(6, "读取超时"));
			Log.d(AsyncHttpImageGet.class.getName(),
					"AsyncHttpImageGet  request to url :" + url + "  onFail  " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			requestCallback.onFailure(new RequestException(6, "编码错误"));
			Log.d(AsyncHttpImageGet.class.getName(), "AsyncHttpImageGet  request to url :" + url
					+ "  UnsupportedEncodingException  " + e.getMessage());
		} catch (HttpHostConnectException e) {
			requestCallback.onFailure(new RequestException(2, "连接错误"));
			Log.d(AsyncHttpImageGet.class.getName(),
					"AsyncHttpImageGet  request to url :" + url + "  HttpHostConnectException  " + e.getMessage());
		} catch (ClientProtocolException e) {
			requestCallback.onFailure(new RequestException(7, "客户端协议异常"));
			e.printStackTrace();
			Log.d(AsyncHttpImageGet.class.getName(),
					"AsyncHttpImageGet  request to url :" + url + "  ClientProtocolException " + e.getMessage());
		} catch (IOException e) {
			requestCallback.onFailure(new RequestException(8, "数据读取异常"));
			e.printStackTrace();
			Log.d(AsyncHttpImageGet.class.getName(),
					"AsyncHttpImageGet  request to url :" + url + "  IOException  " + e.getMessage());
		}

		// Called after the success, failure and handled-exception paths.
		super.run();
	}
}
