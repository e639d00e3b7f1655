/*
 * Uploads one local file as a multipart POST and reports the result through a RequestCallback.
 * run() takes the file path from the "_filePath" parameter, puts the remaining parameters in the
 * URL query string, signs the request with no body, and attaches the file as the part "userfile".
 * The response is read into a trimmed string and handled like a plain POST: 200 goes to the
 * ResponseParser or straight to onSuccess, and other statuses or exceptions become
 * RequestException failures. super.run() runs last unless a parsed object was delivered to
 * onSuccess.
 */
package com.mirizo.winbei.network;

import android.util.Log;

import com.mirizo.winbei.request.AppInfo;
import com.mirizo.winbei.request.RequestSigner;
import com.mirizo.winbei.util.DateFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * 文件上传 POST 请求
 */
public class AsyncUploadPost extends BaseRequest {
	
	private static final long serialVersionUID = 2L;
	
	/**
	 * Query parameters plus the special "_filePath" entry naming the file to upload.
	 */
	List<RequestParameter> parameter = null;
	
	DefaultHttpClient httpClient;

	public AsyncUploadPost(ResponseParser handler, String url, List<RequestParameter> parameter, RequestCallback cb){
		this.handler = handler;
		this.url = url;
		this.parameter = parameter;
		this.requestCallback = cb;
		if(httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
	}

	@Override
	public void run() {
		// Stays empty when no "_filePath" parameter is given.
		String filePath = "";
		if(parameter!=null && parameter.size()>0){
			
			StringBuilder sb = new StringBuilder();
			for(RequestParameter pair : parameter){
				// the "_filePath" parameter names the file to upload and is not sent in the query
				if("_filePath".equals(pair.getName())){
					filePath = pair.getValue();
					continue;
				}
				if(sb.length() != 0) {
					sb.append("&");
				}
				sb.append(UrlEncoder.encode(pair.getName()));
				sb.append("=");
				sb.append(UrlEncoder.encode(pair.getValue()));
			}
		
			// Example: [_filePath=/sdcard/a.jpg, id=5] gives url + "?id=5" and filePath
			// "/sdcard/a.jpg"; when "_filePath" is the only parameter, the URL ends with a bare
			// "?".
			url += "?"+sb.toString();
		}

		
		Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :"+url);
		
		try {
			
	        
			// A new client is created on each run; no connectTimeout or readTimeout is applied to
			// it, so its own defaults hold.
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost post = new HttpPost(url);
			String stringRFC822 = DateFormatUtils.formatHttpDate(new Date());
			post.addHeader("Date", stringRFC822);
	        // The body argument is null because the multipart file content is not part of the
	        // signature; only method, URL with query and date are signed.
	        post.addHeader("Authorization", RequestSigner.buildAuthorization("POST", url, stringRFC822, null, null));
			post.addHeader("User-Agent", AppInfo.getUserAgent());
			// The file is read by FileBody when the request is written, so a missing or unreadable
			// file surfaces as an exception during execute.
			MultipartEntity reqEntity = new MultipartEntity();
			File file = new File(filePath);
		    FileBody bin = new FileBody(file);
		    reqEntity.addPart("userfile",bin);
		    post.setEntity(reqEntity);
			
		    HttpResponse response = httpClient.execute(post);
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The response is fully read into memory before the status is checked.
			response.getEntity().writeTo(out);
			String responseStr = new String(out.toByteArray()).trim();
			out.close();
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				// The connection manager is shut down only on status 200, before parsing; other
				// statuses and exceptions leave it running.
				httpClient.getConnectionManager().shutdown();
				if (handler != null) {
					Object obj = handler.parse(responseStr);
					// A non-null parse result with a callback goes to onSuccess and returns,
					// skipping super.run(); a null result reports failure code 8.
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
			
		} catch (IllegalArgumentException e) {
			requestCallback.onFailure(new RequestException(8,"连接错误"));
			Log.d(AsyncHttpGet.class.getName(), "AsyncUploadPost  request to url :"+url+"  onFail  "+e.getMessage());
		}catch (ConnectTimeoutException e) {
			requestCallback.onFailure(new RequestException(6,"连接超时"));
			Log.d(AsyncUploadPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  onFail  "+e.getMessage());
		}catch (SocketTimeoutException e) {
			requestCallback.onFailure(new RequestException(6,"读取超时"));
			Log.d(AsyncUploadPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  onFail  "+e.getMessage());
		} catch (UnsupportedEncodingException e) {
			requestCallback.onFailure(new RequestException(6,"编码错误"));
			Log.d(AsyncUploadPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  UnsupportedEncodingException  "+e.getMessage());
		} catch (HttpHostConnectException e) {
			requestCallback.onFailure(new RequestException(2,"连接错误"));
			Log.d(AsyncUploadPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  HttpHostConnectException  "+e.getMessage());
		} catch (ClientProtocolException e) {
			requestCallback.onFailure(new RequestException(7,"客户端协议异常"));
			e.printStackTrace();
			Log.d(AsyncUploadPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  ClientProtocolException "+e.getMessage());
		} catch (IOException e) {
			requestCallback.onFailure(new RequestException(8,"数据读取异常"));
			e.printStackTrace();
			Log.d(AsyncUploadPost.class.getName(), "AsyncHttpGet  request to url :"+url+"  IOException  "+e.getMessage());
		}
		// Runs after failures and after success with no handler, not after the early return.
		super.run();

	}
}
