/*
 * Builds a query from the access token and name/value pairs, sends it with HttpURLConnection to
 * Constants.API_SERVER plus the path, and reads the whole body. requestSync blocks and throws
 * WeiboException for a non-200 code or an I/O failure. requestAsync runs it on a new thread and
 * posts the outcome to the main looper. Subclasses supply the method, path and pairs.
 */
package com.mirizo.winbei.sina;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the Weibo open API with the user's access token: GET with the parameters in the query,
 * POST with them as a form. Errors come back as WeiboException carrying the error body.
 */
abstract class AbsOpenAPI {
    protected final Oauth2AccessToken accessToken;

    AbsOpenAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** params alternate names and values. */
    protected String requestSync(String method, String path, String... params) {
        try {
            // The token always comes first, so every call carries it even when there are no other
            // parameters.
            StringBuilder query = new StringBuilder("access_token=")
                    .append(URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            // Walks the params two at a time, so a trailing name without a value is skipped, e.g.
            // three strings send only the first pair. Names are appended as given and only values
            // are URL-encoded.
            for (int i = 0; i + 1 < params.length; i += 2) {
                query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            String url = Constants.API_SERVER + path;
            // For GET the query goes into the URL. Any other method writes it as the form body
            // instead.
            if ("GET".equals(method)) {
                url += "?" + query;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (!"GET".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.getOutputStream().write(query.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Codes of 400 and up are read from the error stream, which can be null, so the loop
            // checks in before reading.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            conn.disconnect();
            String body = out.toString("UTF-8");
            // Any code other than 200, including other 2xx and 3xx codes, is an error whose body
            // becomes the exception message.
            if (code != 200) {
                throw new WeiboException(body);
            }
            return body;
        } catch (java.io.IOException e) {
            throw new WeiboException(e.toString());
        }
    }

    /** Runs the call on its own thread; the listener is called on the main looper. */
    protected void requestAsync(final String method, final String path, final RequestListener listener,
            final String... params) {
        // Created before the thread starts and bound to the main looper, so both listener
        // callbacks run on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = requestSync(method, path, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(body);
                        }
                    });
                } catch (final WeiboException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeiboException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
