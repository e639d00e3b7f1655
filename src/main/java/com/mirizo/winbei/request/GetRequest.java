/*
 * Builds a signed HTTP GET that asks for gzip. It sends to url when non-empty, or else to the
 * built uriBuilder, whose query holds the addParam values.
 */
package com.mirizo.winbei.request;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetRequest extends BaseRequest
{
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
			Log.d("HttpRequest","Request with GET to" + uri);
			// The URI string that is signed is the same one the request is sent to, query
			// included.
			HttpGet get = new HttpGet(uri);
			get.addHeader("Accept-Encoding", "gzip");
			
			//添加签名头
			addAuthHeaders(get, uri,null);
			
			return get;
		}

		@Override
		protected String getMethod()
		{
			return "GET";
		}
}
