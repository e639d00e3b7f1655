/*
 * Uploads one file as the multipart part "userfile" to an image or voice endpoint and blocks until
 * the server answers. The request carries a Date header and an Authorization value signed over the
 * same date string, plus the app's user agent. The reply body is read as JSON, and its "Url" field
 * becomes the result.
 */
package com.mirizo.winbei.chat;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.request.AppInfo;
import com.mirizo.winbei.request.RequestSigner;
import com.mirizo.winbei.util.DateFormatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * 同步上传文件(multipart "userfile"), 供后台线程使用; 返回服务器给的Url
 */
public class UploadClient {

    public static final String IMAGE_URL = "http://www.service.example:2100/api/v1/images/upload";
    public static final String VOICE_URL = "http://www.service.example:2100/api/v1/voices/upload";

    /**
     * @return the uploaded file's URL, or null on failure
     */
    public static String upload(String url, RequestParams params, File file) {
        // SyncHttpClient calls the handler on this thread before post returns, so the one-slot
        // array is filled by the time it is read below.
        final String[] result = new String[1];
        try {
            params.put("userfile", file);
        } catch (FileNotFoundException e) {
            // A file that cannot be opened is reported as a failed upload, and nothing is sent.
            return null;
        }
        // The same date string goes into both the header and the signature, so the two always
        // match.
        String date = DateFormatUtils.formatHttpDate(new Date());
        Header[] headers = new Header[] { new BasicHeader("Date", date),
                new BasicHeader("Authorization",
                        RequestSigner.buildAuthorization("POST", url, date, null, null)) };
        SyncHttpClient client = new SyncHttpClient();
        client.setUserAgent(AppInfo.getUserAgent());
        client.post(null, url, headers, params, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] h, String body) {
                try {
                    String u = new JSONObject(body).optString("Url");
                    // A reply without "Url", or with an empty one, counts as a failure. A reply
                    // that is not JSON is handled in the catch below.
                    result[0] = u.length() > 0 ? u : null;
                } catch (JSONException e) {
                    result[0] = null;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] h, String body, Throwable error) {
                result[0] = null;
            }
        });
        return result[0];
    }
}
