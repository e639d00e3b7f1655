/*
 * Builds a signed HTTP POST that carries a JSON body. setBody serializes an object or a JSONObject
 * into the body field. createRequest signs the URI together with that body and attaches the body
 * as a UTF-8 entity, and reset sets the body to an empty string.
 */
package com.mirizo.winbei.request;

import android.util.Log;

import com.mirizo.winbei.util.JsonSerializer;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class PostRequest extends BaseRequest
{
	/**
	 * Null until setBody is called; reset sets it to "". In both cases the request is sent without
	 * an entity.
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

		HttpPost post = new HttpPost(uri);
		//设置header
		post.addHeader("Accept-Encoding", "gzip");
		post.addHeader("Content-Type","application/json");
		
		//添加签名头
		addAuthHeaders(post, uri, body);

		// The signer above already received body; after reset an empty string is still hashed into
		// the signature, even though no entity is attached below.
		try
		{
			//有内容时加入body
			if(body != null && !body.isEmpty())
			{
				StringEntity entity = new StringEntity(body,"UTF-8");
				entity.setContentType("text/json");
				entity.setContentEncoding(new BasicHeader("Content-Type",  
						"application/json"));

				post.setEntity(entity);
			}
		}
		catch(UnsupportedCharsetException ex)
		{
			// On this failure the request is still returned and is sent without a body.
			Log.e("HttpRequest","error,unsupported encoding");
		}

		return post;
	}

	@Override
	protected String getMethod()
	{
		return "POST";
	}

	public void setBody(Object obj)
	{
		// The JSON text is fixed at this call, so later changes to obj are not sent.
		body = JsonSerializer.toJacksonJson(obj);
	}

	public void setBody(JSONObject obj)
	{
		body = obj.toString();
	}

	@Override
	public synchronized void reset()
	{
		super.reset();
		body = "";
	}
}
