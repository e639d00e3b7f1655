/*
 * Builds a signed HTTP PUT with an optional JSON body. Either setBody overload stores the
 * serialized text. createRequest passes it to the signer with the URI and attaches it as a UTF-8
 * entity only when it is non-empty, and reset sets it to "".
 */
package com.mirizo.winbei.request;

import android.util.Log;

import com.mirizo.winbei.util.JsonSerializer;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class PutRequest extends BaseRequest
{
	/**
	 * Stays null until setBody is called; reset sets it to "", and neither value produces an
	 * entity.
	 */
	private String body;
	@Override
	protected HttpRequestBase createRequest()
	{
		String uri;
		if(url != null && !url.equals(""))
		{
			uri = url;
		}
		else
		{
			uri = uriBuilder.build().toString();	
		}
		Log.d("HttpRequest","Request with PUT to" + uri);
		HttpPut put = new HttpPut(uri);
		//设置header
		put.addHeader("Accept-Encoding", "gzip");
		put.addHeader("Content-Type","application/json");

		//添加签名头
		addAuthHeaders(put,uri, body);
		
		// Even an empty body was passed to the signer above, so its hash is signed although
		// nothing is sent.
		try
		{
			//有内容时加入body
			if(body != null && !body.isEmpty())
			{
				StringEntity entity = new StringEntity(body,"UTF-8");
				entity.setContentType("text/json");
				entity.setContentEncoding(new BasicHeader("Content-Type",  
						"application/json"));

				put.setEntity(entity);
			}
		}
		catch(UnsupportedCharsetException ex)
		{
			// The PUT is still returned and is sent without a body.
			Log.e("HttpRequest","error,unsupported encoding");
		}

		return put;
	}

	@Override
	protected String getMethod()
	{
		return "PUT";
	}

	public void setBody(Object obj)
	{
		// Serialized once here; later changes to obj do not reach the request.
		body = JsonSerializer.toJacksonJson(obj);
	}

	public void setBody(JSONObject obj)
	{
		// A null obj throws NullPointerException here.
		body = obj.toString();
	}

	@Override
	public synchronized void reset()
	{
		super.reset();
		body = "";
	}
}
