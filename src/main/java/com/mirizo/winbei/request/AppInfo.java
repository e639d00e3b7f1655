/*
 * Builds the HTTP client and the User-Agent string that the request classes use. getUserAgent
 * builds the string with buildUserAgent on its first call and caches it. createClient puts that
 * string into the parameters of a new client, so the User-Agent header each request sends matches
 * the value the signer mixes into every signature. Each createClient call builds a new client and
 * connection manager and keeps the latest one in a static field.
 */
package com.mirizo.winbei.request;

import android.os.Build;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 应用信息
 *
 */
public class AppInfo {
	
	/**
	 * Cached result of buildUserAgent; null until the first getUserAgent call.
	 */
	private static String userAgent = null;
	/**
	 * Holds the client most recently returned by createClient; each call replaces it.
	 */
	private static HttpClient sharedClient;


	/**
	 * @return the userAgent
	 */
	public static String getUserAgent() {
		// 获取UserAgent，首次调用时生成。
		if (userAgent == null) {
			userAgent = buildUserAgent();
		}
		return userAgent;
	}
	
	/**
	 * 创建自定义客户端
	 * 
	 * @return
	 */
	public static HttpClient createClient() {
		

        // Each call makes a new parameter set, scheme registry and thread-safe connection manager,
        // so clients from separate calls share no pooled connections.
        HttpParams params = new BasicHttpParams();
        
        // Set the specified user agent and register standard protocols.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params,
                "UTF-8");
        // Expect: 100-continue lets the server refuse a request before its body is sent.
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setUserAgent(params,
                getUserAgent());

        // Set timeout in milliseconds until a connection is established.
        final int WAIT_TIMEOUT = 30 * 1000;//30秒
        final int CONNECTION_TIMEOUT = 30 * 1000;
        final int SO_TIMEOUT = 30 * 1000;//读取超时

        // Limits how long a request waits to get a connection from the manager's pool; 30 * 1000
        // is 30 000 ms, the same as the connect and read timeouts below.
        ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);

        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);


        // Only plain http on port 80 and https on port 443 are registered, so the client rejects a
        // URI with any other scheme.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);

        sharedClient = new DefaultHttpClient(cm, params);
		return sharedClient; 
	}
	
	private static String buildUserAgent()
    {
        // The result has the form "winbei/V1/Dalvik/<vm version> (Linux; U; Android <release>
        // <brand>; <model> Build/<id>)"; 64 is only the builder's starting capacity.
        StringBuilder result = new StringBuilder(64);
        result.append("winbei/V1/");
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version")); 
        result.append(" (");

        result.append("Linux; U; Android ");

        String version = Build.VERSION.RELEASE; 
        // An empty release string falls back to "1.0".
        if (version.length() > 0)
        {
            result.append(version);
        }
        else
        {
            result.append("1.0");
        }

        // Brand and model are added only on release builds, whose codename is "REL", and each is
        // skipped when empty.
        if ("REL".equals(Build.VERSION.CODENAME))
        {
            String model = Build.MODEL;
            String brand = Build.BRAND;
            if (brand.length() > 0)
            {
                result.append(" ");
                result.append(brand);                       
            }
            if (model.length() > 0)
            {
                result.append("; ");
                result.append(model);               
            }
        }

        String id = Build.ID; 
        // The build id is added only when non-empty; the closing parenthesis is added in every
        // case.
        if (id.length() > 0)
        {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }
}
