/*
 * Sends one signed GET on the thread that calls run and reports the outcome to requestCallback.
 * Parameters are encoded into a query string appended to url, and the request gets Date,
 * Authorization and User-Agent headers. The body is read whole and, on status 200, passed through
 * the ResponseParser when one is set. Network and protocol failures become a RequestException with
 * a code and a message for onFailure.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步HTTP get请求方式类, sent and reported as AsyncHttpDelete does.
 */
public class AsyncHttpGet extends BaseRequest {
    private static final long serialVersionUID = 2L;
    List<RequestParameter> parameter;
    DefaultHttpClient httpClient;

    public AsyncHttpGet(ResponseParser p, String url, List<RequestParameter> parameter,
            RequestCallback cb) {
        this.handler = p;
        this.url = url;
        this.parameter = parameter;
        this.requestCallback = cb;
        httpClient = new DefaultHttpClient();
    }

    @Override
    public void run() {
        try {
            if (parameter != null && parameter.size() > 0) {
                // Example: parameters a=1 and b=2 give "a=1&b=2", with each name and value passed
                // through UrlEncoder, and url becomes url + "?a=1&b=2".
                StringBuilder query = new StringBuilder();
                for (RequestParameter p : parameter) {
                    if (query.length() != 0)
                        query.append('&');
                    query.append(UrlEncoder.encode(p.getName()));
                    query.append("=");
                    query.append(UrlEncoder.encode(p.getValue()));
                }
                // The url field itself is changed, so the logged URL and the signature below both
                // include the query.
                url += "?" + query.toString();
            }

            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url);
            request = new HttpGet(url);
            request.addHeader("Content-Type", "text/json");
            // One date string for the header and the signature.
            String dateTime = DateFormatUtils.formatHttpDate(new Date());
            request.addHeader("Date", dateTime);
            // Signed over the method, the full url including its query and the same dateTime, with
            // the last two arguments null.
            request.addHeader("Authorization", RequestSigner.buildAuthorization("GET", url, dateTime, null, null));
            request.addHeader("User-Agent", AppInfo.getUserAgent());

            HttpResponse response = httpClient.execute(request);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            response.getEntity().writeTo(output);
            // Decoded with the platform's default charset and trimmed before parsing.
            String body = new String(output.toByteArray()).trim();
            output.close();

            if (response.getStatusLine().getStatusCode() == 200) {
                if (handler != null) {
                    Object result = handler.parse(body);
                    // Success is reported only when both a callback and a non-null result exist;
                    // the callback gets the parsed object and run returns at once.
                    if (requestCallback != null && result != null) {
                        requestCallback.onSuccess(result);
                        return;
                    }
                    // A null result, or one whose text is empty, is reported as a read failure
                    // with code 8.
                    if (result == null || "".equals(result.toString())) {
                        requestCallback.onFailure(new RequestException(8, "数据读取异常"));
                    }
                } else {
                    // Without a parser, the raw trimmed body is the result.
                    requestCallback.onSuccess(body);
                }
            } else {
                // Any status other than 200 is a failure, whatever the body holds.
                requestCallback.onFailure(new RequestException(8, "数据读取异常"));
            }
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  request to url :" + url + "  finished !");
        } catch (IllegalArgumentException e) {
            requestCallback.onFailure(new RequestException(8, "连接错误"));
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  onFail  " + url + " " + e.getMessage());
        } catch (ConnectTimeoutException e) {
            requestCallback.onFailure(new RequestException(6, "连接超时"));
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  onFail  " + url + " " + e.getMessage());
        } catch (SocketTimeoutException e) {
            requestCallback.onFailure(new RequestException(6, "读取超时"));
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  onFail  " + url + " " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            requestCallback.onFailure(new RequestException(6, "编码错误"));
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  onFail  " + url + " " + e.getMessage());
        } catch (HttpHostConnectException e) {
            requestCallback.onFailure(new RequestException(2, "连接错误"));
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  onFail  " + url + " " + e.getMessage());
        } catch (ClientProtocolException e) {
            requestCallback.onFailure(new RequestException(7, "客户端协议异常"));
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  onFail  " + url + " " + e.getMessage());
        } catch (IOException e) {
            // Last: the exceptions above are IOException subclasses.
            requestCallback.onFailure(new RequestException(8, "数据读取异常"));
            Log.d(AsyncHttpGet.class.getName(), "AsyncHttpGet  onFail  " + url + " " + e.getMessage());
        }
        // Reached after the failure paths and the paths that do not return early; a parsed success
        // returns before this line.
        super.run();
    }
}
