/*
 * Builds a signed HTTP DELETE with no body. It uses url when non-empty and otherwise the built
 * uriBuilder, and signs that exact URI string.
 */
package com.mirizo.winbei.request;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

public class DeleteRequest extends BaseRequest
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
		// The null body passed when signing means no body hash goes into the signature.
		HttpDelete delete = new HttpDelete(uri);
		//设置header
		delete.addHeader("Accept-Encoding", "gzip");
		
		//添加签名头
		addAuthHeaders(delete, uri,null);
				
		return delete;
	}

	@Override
	protected String getMethod()
	{
		return "DELETE";
	}
}
