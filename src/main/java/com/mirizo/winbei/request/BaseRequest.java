/*
 * Base of the HTTP request classes: it holds the URI, the signing secret and the phone number,
 * runs a request and turns the response into a result. Each subclass supplies createRequest, which
 * builds the method object and calls addAuthHeaders, and getMethod, whose name goes into the
 * signature. A caller sets a Uri.Builder with setUriBuilder, adds query values with addParam, then
 * calls execute. reset clears the builder and the secret so the object can be reused. execute maps
 * the status code to a body string, a fixed marker or an exception, and decodes gzip or plain
 * bodies as UTF-8.
 */
package com.mirizo.winbei.request;

import android.net.Uri;
import android.util.Log;

import com.mirizo.winbei.R;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.HostNotFindException;
import com.mirizo.winbei.network.AsyncHttpGet;
import com.mirizo.winbei.util.DateFormatUtils;
import com.mirizo.winbei.util.JsonSerializer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public abstract class BaseRequest
{
	/**
	 * Each instance gets its own client from AppInfo.createClient in the constructor.
	 */
	protected HttpClient httpClient;
	protected Uri.Builder uriBuilder;
	/**
	 * When non-empty, the subclasses send to this string and ignore uriBuilder.
	 */
	protected String url;
	/**
	 * When null, the signer picks credentials from the current user; when set, it signs with this
	 * value and mobilePhone.
	 */
	protected String secret = null; 
	protected String mobilePhone = ""; 
	protected AppInfo clientFactory;

	public BaseRequest()
	{
		clientFactory = new AppInfo();
		httpClient = AppInfo.createClient();
	}

	private int  readShort(byte[] b)  
	{  

		// Joins two bytes big-endian: 0x1f and 0x8b give (0x1f << 8) | 0x8b = 0x1f8b, the gzip
		// magic number that readResponseBody checks.
		return (((int)b[0]) <<8 |( b[1] & 0x00FF));
	}  

	private String readResponseBody(HttpResponse response) {
		String msg = null;
		InputStream is = null;
		try {
			is = response.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(is);
			// Marking before reading the first two bytes and resetting after lets the header be
			// checked while the chosen stream still starts from byte 0.
			bis.mark(2);
			byte[] header = new byte[2];

			int result = bis.read(header);
			bis.reset();
			int headerData = readShort(header);
			
			// Gzip流 0x1f8b
			if (result != -1 && headerData == 0x1f8b) {
				Log.d("HttpTask", " use GZIPInputStream  ");
				is = new GZIPInputStream(bis);
			} else {
				Log.d("Request", " not use GZIPInputStream");
				is = bis;
			}
			
			// Gzip and plain bodies are both decoded as UTF-8, whatever charset the response
			// declares.
			InputStreamReader inputStreamReader = new InputStreamReader(is, "utf-8"); 
			char[] buffer = new char[100];  
			int len = 0;  
			StringBuffer sb = new StringBuffer();  
			while ((len = inputStreamReader.read(buffer)) > 0)  
			{  
				sb.append(buffer, 0, len);  
			}  

			// 返回字符串  
			msg = sb.toString();  
			bis.close();
			inputStreamReader.close();
		} catch (Exception e) {
			// Any read or decode failure is only logged, so the method returns null instead of
			// throwing.
			Log.e("Request", e.toString());
		}
		return msg;
	}
 
	public BaseRequest addParam(String key, Object value)
	{
		// value must be non-null because getClass is called on it, and uriBuilder must already be
		// set. Arrays and collections are sent as JSON text and numbers through string
		// concatenation. Any other value is cast to String, so a value of another type fails with
		// ClassCastException.
		if(JsonSerializer.isArrayType(value.getClass()) || JsonSerializer.isCollectionType(value.getClass()))
		{
			uriBuilder.appendQueryParameter(key, JsonSerializer.toJson(value));
		}
		else if(JsonSerializer.isNumericType(value.getClass()))
		{
			uriBuilder.appendQueryParameter(key, "" + value);
		}
		else
		{
			uriBuilder.appendQueryParameter(key, (String)value);
		}
		return this;
	}

	/**
	 * @param uriBuilder the uriBuilder to set
	 */
	public synchronized void setUriBuilder(Uri.Builder uriBuilder)
	{
		this.uriBuilder = uriBuilder;
	}


	/**
	 * 设置密钥
	 * @param secret
	 */
	public synchronized void setSecret(String secret)
	{
		this.secret = secret;
	}

	/**
	 * 设置手机号码
	 * @param mobilePhone
	 */
	public synchronized void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/**
	 * 添加签名头
	 * @param httpRequest
	 */
	protected void addAuthHeaders(HttpRequestBase httpRequest, String oldUrl, String body)
	{
		final String HTTP_DATE = DateFormatUtils.formatHttpDate(new Date());
		httpRequest.addHeader("Date", HTTP_DATE);
		// 添加请求头部签名
		httpRequest.addHeader("Authorization",
				RequestSigner.buildAuthorization(getMethod(), oldUrl, HTTP_DATE, body, secret,mobilePhone));
	}

	/**
	 * 获取实际的HttpRequest对象
	 * @return
	 */
	protected abstract HttpRequestBase createRequest();

	/**
	 * 获取请求方法
	 * @return
	 */
	protected abstract String getMethod();

	/**
	 * 复用，重置
	 */
	public synchronized void reset()
	{
		// mobilePhone, url and httpClient are kept, so a reused object signs with the old phone
		// number unless it is set again.
		uriBuilder = null;
		secret = null;
	}

	/**
	 * 执行请求。
	 * 
	 */
	public synchronized Object execute() throws IOException, HostNotFindException, ApiException
	{
		// sneakyThrow throws the checked ClientProtocolException without wrapping it; the check
		// sits outside the try, so the handlers below never see it.
		if(uriBuilder == null) throw BaseRequest.<RuntimeException>sneakyThrow(new ClientProtocolException("非法调用，执行请求时必须设置uri对象"));

		// createRequest also adds the Date and Authorization headers, so the signature is built
		// once for each execute call.
		HttpRequestBase httpRequest = createRequest();
		int i = -1;
		String responseString ;
		// Returned when an IllegalStateException occurs; transport errors are thrown as IOException.
		responseString = "ERROR";
		try
		{
			Log.d("WinbeiSyncRequest", "begin request");
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// A status of 200 returns the body and 201-299 return "SUCCESS". 404 throws
			// HostNotFindException, and any other code below 500, such as 302 or 401, throws
			// ApiException. 500 and above return the body, which may be null if reading it failed.
			i = httpResponse.getStatusLine().getStatusCode();
			
			Log.d("WinbeiSyncRequest", "" + i);

			// Ok,从响应body读数据,进行相关处理 		
			if(HttpStatus.SC_OK == i)
			{
				responseString = readResponseBody(httpResponse);
			}
			else if(i > HttpStatus.SC_OK && i < HttpStatus.SC_MULTIPLE_CHOICES)
			{
				return "SUCCESS" ;
			}

			else if(404 == i)
			{
				// The messages come from RequestSigner's context, so init or setContext must have
				// run before a failure code is handled here.
				throw new HostNotFindException(RequestSigner.getContext().getString(
						R.string.host_not_find));
			}
			
			else if(500 > i)
			{
				throw new ApiException(RequestSigner.getContext().getString(
						R.string.request_failure));
			}
			else
			{	
				responseString = readResponseBody(httpResponse);
			}

			Log.d("Request","Request" + i);
		}		
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			Log.e("winbei",e.toString());
		}

		catch(IllegalArgumentException e)
		{
			Log.d(AsyncHttpGet.class.getName(), " request to url :" + url + "  " + "onFail" + "  " + e.getMessage());
			// Rethrown as an IOException with the original as its cause, so only the declared
			// exception types leave the method.
			throw new IOException("连接错误", e);
		}

		// 连接超时
		catch(ConnectTimeoutException e)
		{
			// These IOException subclasses must be caught before the general IOException handler
			// or the code would not compile. Each is logged with the url field, which is null when
			// only uriBuilder was used, and rethrown unchanged.
			Log.d(AsyncHttpGet.class.getName(), " request to url :" + url + "  " + "onFail" + "  " + e.getMessage());
			throw e;
		}
		catch(SocketTimeoutException e)
		{
			Log.d(AsyncHttpGet.class.getName(), " request to url :" + url + "  " + "onFail" + "  " + e.getMessage());
			throw e;
		}
		catch(UnsupportedEncodingException e)
		{
			Log.d(AsyncHttpGet.class.getName(), " request to url :" + url + "  " + "UnsupportedEncodingException" + "  " + e.getMessage());
			throw e;
		}

		// 连接用接错或者找不到服务器 找不到host
		catch(HttpHostConnectException e)
		{
			Log.d(AsyncHttpGet.class.getName(), " request to url :" + url + "  " + "HttpHostConnectException" + "  " + e.getMessage());
			throw e;
		}	
		// 客户端协议异常
		catch(org.apache.http.client.ClientProtocolException e)
		{
			e.printStackTrace();
			Log.d(AsyncHttpGet.class.getName(), " request to url :" + url + "  " + "ClientProtocolException" + " " + e.getMessage());
			throw e;
		}
		// I/O数据异常 可能网络被拔掉
		catch(IOException e)
		{
			e.printStackTrace();
			Log.d(AsyncHttpGet.class.getName(), " request to url :" + url + "  " + "IOException" + "  " + e.getMessage());
			throw e;
		}
		return responseString;
	}

	/**
	 * 不经声明直接抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At the call site T is inferred as RuntimeException, so the unchecked cast lets a checked
		// exception escape without a throws clause; the method never returns normally.
		throw (T) thrown;
	}
}
