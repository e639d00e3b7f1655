/*
 * Holds the process-wide API settings and the shared request objects that every API class in this
 * package drives. init must run first: it fills the static host, base path, context and device
 * code and creates one Get, Post, Put and Delete request, which callers reset and refill for each
 * call. buildUrl turns a relative path into a full URL. executeRequest runs a prepared request,
 * maps transport failures to ApiException, rejects ERROR responses and server error bodies, and
 * otherwise hands back the raw response.
 */
package com.mirizo.winbei.api;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mirizo.winbei.R;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ErrorResponse;
import com.mirizo.winbei.exception.HostNotFindException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.request.DeleteRequest;
import com.mirizo.winbei.request.GetRequest;
import com.mirizo.winbei.request.BaseRequest;
import com.mirizo.winbei.request.PostRequest;
import com.mirizo.winbei.request.PutRequest;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {

    public static String getHost() {
        return host;
    }

    private static void setHost(String host) {
        Api.host = host;
    }

    private static String host;

    public static String getBasePath() {
        return basePath;
    }

    private static void setBasePath(String basePath) {
        Api.basePath = basePath;
    }

    private static String basePath;

    /**
     * Single shared instances created by init; each API method calls reset on one before setting
     * its URL, params and body, so a prepared request is only meaningful between that reset and
     * the executeRequest that follows.
     */
    static PostRequest postRequest;
    static GetRequest getRequest;
    static DeleteRequest deleteRequest;
    static PutRequest putRequest;

    private static Context context;

    public static void setContext(Context context) {
        Api.context = context;
    }

    public static String getDeviceCode() {
        return deviceCode;
    }

    public static void setDeviceCode(String deviceCode) {
        Api.deviceCode = deviceCode;
    }

    private static String deviceCode;
    private static Api instance;

    /**
     * Host and base path come from the first two entries of the site_url string array resource.
     */
    private Api(Context ctx) {
        setContext(ctx);
        String[] apiurl = context.getResources().getStringArray(R.array.site_url);
        this.setHost(apiurl[0]);
        this.setBasePath(apiurl[1]);
        getRequest = new GetRequest();
        postRequest = new PostRequest();
        putRequest = new PutRequest();
        deleteRequest = new DeleteRequest();
        setDeviceCode(getDeviceId(ctx));
    }

    private Api(String host, String basePath, Context ctx) {
        setContext(ctx);
        this.setHost(host);
        this.setBasePath(basePath);
        postRequest = new PostRequest();
        putRequest = new PutRequest();
        deleteRequest = new DeleteRequest();
        getRequest = new GetRequest();
        setDeviceCode(getDeviceId(ctx));
    }

    /**
     * When isCustom is true, args must hold the host at index 0 and the base path at index 1; each
     * call replaces the stored instance and all four shared requests.
     */
    public static Api init(Context ctx, boolean isCustom, String[] args) {
        if (!isCustom) {
            instance = new Api(ctx);
        } else {
            instance = new Api(args[0], args[1], ctx);
        }
        return instance;
    }

    static Uri.Builder buildUrl(String originPath) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.encodedAuthority(getHost());
        builder.appendEncodedPath(getBasePath());
        builder.appendEncodedPath(originPath);
        Log.d("WeiquanApi", " url " + builder.toString());
        return builder;
    }

    static Object executeRequest(BaseRequest rawRequest) {
        try {
            Object response = null;
            try {
                Log.e("winbei", "begin http reques ===> ...");
                response = rawRequest.execute();

            } catch (ClientProtocolException e) {
                Log.e("winbei", e.toString());
                throw new ApiException(e.getMessage());
            } catch (HostNotFindException e) {
                Log.e("winbei", e.toString());
                throw new ApiException("服务请求地址不正确，请联系开发者");
            } catch (IOException e) {
                Log.e("winbei", e.toString());
                throw new ApiException("网络服务故障,请稍后重试");
            }

            // A response whose value equals the text ERROR becomes an ApiException before any JSON
            // parsing is tried.
            checkStatus(response);
            // Runs on every response, so any body that is a JSON object with Code and Message
            // fields is treated as a server error, whichever call made it.
            checkServerError(response.toString());

            return response;
        } catch (Throwable undeclared) {
            // Passes checked exceptions on to the caller without declaring them
            throw Api.<RuntimeException>rethrow(undeclared);
        }
    }

    private static Api$Status checkStatus(Object response) throws ApiException {
        if (response.equals(Api$Status.ERROR.name())) {
            throw new ApiException("请求失败");
        }
        return Api$Status.SUCCESS;
    }

    /**
     * Two shapes count as errors: an object with both Code and Message keeps its Code, so
     * {"Code":5,"Message":"m"} throws with code 5. An object whose only key is Message gets code
     * 30000. Text that is not a JSON object is only printed and passes through.
     */
    private static void checkServerError(String response) throws ServerErrorException {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            if (jsonObj.has("Code") && jsonObj.has("Message")) {
                ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.code = jsonObj.getInt("Code");
                errorResponse.message = jsonObj.getString("Message");
                throw new ServerErrorException(errorResponse);
            } else if (jsonObj.has("Message") && jsonObj.length() <= 1) {
                ErrorResponse errorResponse = new ErrorResponse();
                errorResponse.code = 30000;
                errorResponse.message = jsonObj.getString("Message");
                throw new ServerErrorException(errorResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        // A device without telephony has no IMEI; it sends an empty code instead of none.
        return imei == null ? "" : imei;
    }

    /**
     * Works through erased generics: the cast to T is unchecked, so any Throwable, checked or not,
     * is thrown unchanged; the return type only lets callers write throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
