/*
 * The four verbs share one flow: build the final URL, sign it together with the method and body,
 * then send it through one shared client. The Authorization header matches only the exact URL and
 * Date that are sent, so neither may change between signing and sending.
 */
package com.mirizo.winbei.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.mirizo.winbei.request.AppInfo;
import com.mirizo.winbei.request.RequestSigner;

import java.util.Date;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Signed requests on the loopj client, with the same Date, User-Agent and Authorization headers
 * that network/* sends. Parameters go into the query string, which is part of the signed URL; the
 * JSON text, when given, is the body and its MD5 is signed too.
 */
public class HttpUtil {

    /**
     * One client serves every request, so its user agent and encoding setting apply everywhere.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setUserAgent(AppInfo.getUserAgent());
        // The URL is signed as built here, so the client must send it unchanged.
        client.setURLEncodingEnabled(false);
    }

    /**
     * GET
     */
    public static void request(Context context, String url, RequestParams params,
            ResponseHandlerInterface handler) {
        // false leaves the parameters unencoded, so the string that is signed and the URL that is
        // sent are the same text.
        url = AsyncHttpClient.getUrlWithQueryString(false, url, params);
        client.get(context, url, headers("GET", url, null), null, handler);
    }

    /**
     * POST
     */
    public static void post(Context context, String url, RequestParams params, String json,
            ResponseHandlerInterface handler) {
        url = AsyncHttpClient.getUrlWithQueryString(false, url, params);
        // A null json sends no body, and the signer then gets null, as it does for GET and DELETE.
        client.post(context, url, headers("POST", url, json), entity(json), "text/json", handler);
    }

    /**
     * PUT
     */
    public static void requestWithEntity(Context context, String url, RequestParams params,
            String json, ResponseHandlerInterface handler) {
        url = AsyncHttpClient.getUrlWithQueryString(false, url, params);
        client.put(context, url, headers("PUT", url, json), entity(json), "text/json", handler);
    }

    /**
     * DELETE
     */
    public static void delete(Context context, String url, RequestParams params,
            ResponseHandlerInterface handler) {
        url = AsyncHttpClient.getUrlWithQueryString(false, url, params);
        client.delete(context, url, headers("DELETE", url, null), null, handler);
    }

    private static Header[] headers(String method, String url, String body) {
        // One date string goes into both the Date header and the signature, so the two always
        // agree.
        String date = DateFormatUtils.formatHttpDate(new Date());
        return new Header[] { new BasicHeader("Date", date),
                new BasicHeader("Authorization",
                        RequestSigner.buildAuthorization(method, url, date, body, null)) };
    }

    private static StringEntity entity(String json) {
        // Encoded as UTF-8; a null json gives no entity at all.
        return json == null ? null : new StringEntity(json, "UTF-8");
    }
}
