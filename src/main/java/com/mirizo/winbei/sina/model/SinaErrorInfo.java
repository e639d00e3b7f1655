/*
 * parse fills the public fields, and toString prints all three on one line.
 */
package com.mirizo.winbei.sina.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error body of a Weibo open API call: {"error","error_code","request"}.
 */
public class SinaErrorInfo {
    public String error;
    public String error_code;
    public String request;

    /**
     * Text that is not such a JSON object is kept whole in error.
     */
    public static SinaErrorInfo parse(String jsonString) {
        SinaErrorInfo info = new SinaErrorInfo();
        try {
            JSONObject json = new JSONObject(jsonString);
            // optString returns an empty string for a missing key, so a JSON object without these
            // keys gives empty fields, not nulls.
            info.error = json.optString("error");
            info.error_code = json.optString("error_code");
            info.request = json.optString("request");
        } catch (JSONException e) {
            // Text that is not JSON, e.g. an HTML error page, lands in error while error_code and
            // request stay null.
            info.error = jsonString;
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
