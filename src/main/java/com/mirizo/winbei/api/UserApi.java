/*
 * Wraps the user account calls: registration, phone and third-party login, third-party binding,
 * and password reset and change. Each method resets one shared request from Api, points it at a
 * path from Api.buildUrl, fills the body or query, and runs it through Api.executeRequest, so
 * server errors arrive as exceptions. Methods that return a user parse the raw response with
 * Jackson into UserSimple or UserThirdParty and turn any parse failure into an exception with a
 * fixed message. The rest hand back the raw response.
 */
package com.mirizo.winbei.api;

import android.net.Uri;
import android.util.Log;

import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidUserException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.util.Md5Util;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserApi {

    /**
     * Send an users register entity to api.
     *
     * @return Successful or failed.
     */
    public Object register(Object user) throws ApiException, ServerErrorException {
        Api.postRequest.reset();
        Uri.Builder builder = Api.buildUrl("users");
        Api.postRequest.setUriBuilder(builder);
        Api.postRequest.setBody(user);
        // Returns the raw response object exactly as executeRequest produced it.
        return Api.executeRequest(Api.postRequest);
    }

    /**
     * Send an user login entity to api.
     *
     * @return UserSimple data object.
     */
    public UserSimple loginWithThirdParty(UserThirdParty user) throws DataInvalidUserException {
        Api.postRequest.reset();
        Uri.Builder builder = Api.buildUrl("users/login/3rd");
        // The stored device code is written into the caller's object before it becomes the body,
        // so the change stays visible to the caller.
        user.DeviceCode = Api.getDeviceCode();
        Api.postRequest.setBody(user);
        Api.postRequest.setUriBuilder(builder);

        // Server and network errors from executeRequest pass out unchanged even though only
        // DataInvalidUserException is declared.
        Object response = Api.executeRequest(Api.postRequest);

        try {
            // The three catches share one outcome: any parse or mapping failure becomes
            // DataInvalidUserException, so a body that does not fit UserSimple reads as failed
            // validation.
            return new ObjectMapper().readValue(response.toString(), UserSimple.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new DataInvalidUserException("验证失败");
        } catch (JsonMappingException e) {
            e.printStackTrace();
            throw new DataInvalidUserException("验证失败");
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataInvalidUserException("验证失败");
        }
    }

    /**
     * User's login entity to api.
     *
     * @param phone User's phone number.
     * @param pass  User's password.
     * @return UserSimple data object.
     */
    public UserSimple login(String phone, String pass) throws ApiException, DataInvalidUserException {
        Api.getRequest.reset();
        // Phone and device code go in the query string; the password is not put on the URL and
        // reaches the request only as the value from Md5Util.md5String, through setSecret.
        Uri.Builder builder = Api.buildUrl("users/login");
        builder.appendQueryParameter("mobilephone", phone);
        builder.appendQueryParameter("devicecode", Api.getDeviceCode());
        Api.getRequest.setUriBuilder(builder);
        String md5Pass;
        try {
            md5Pass = Md5Util.md5String(pass);
            Api.getRequest.setSecret(md5Pass);
            Api.getRequest.setMobilePhone(phone);
        } catch (Exception ex) {
            Log.d("winbei", "api ====>>>  加密失败, wm " + ex.toString());
            throw new ApiException("加密失败");
        }

        Object response = Api.executeRequest(Api.getRequest);

        try {
            return new ObjectMapper().readValue(response.toString(), UserSimple.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new DataInvalidUserException("验证失败");
        } catch (JsonMappingException e) {
            e.printStackTrace();
            throw new DataInvalidUserException("验证失败");
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataInvalidUserException("验证失败");
        }


    }

    /**
     * get third-party binding information.
     *
     * @throws ApiException
     */
    public Object getThirdParty(String userId, int party) throws ApiException {
        Api.getRequest.reset();
        // party is formatted with %s, so party 2 with user u1 gives users/u1/3rd/2.
        Uri.Builder builder = Api.buildUrl(String.format("users/%s/3rd/%s", userId, party));
        Api.getRequest.setUriBuilder(builder);

        Object response = Api.executeRequest(Api.getRequest);

        try {
            // Parsed as UserThirdParty, unlike the binding calls below, which parse UserSimple.
            return new ObjectMapper().readValue(response.toString(), UserThirdParty.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new ApiException("验证失败");
        } catch (JsonMappingException e) {
            e.printStackTrace();
            throw new ApiException("验证失败");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException("验证失败");
        }
    }

    /**
     * bind third-party user login.
     *
     * @throws ApiException
     */
    public Object bindThirdParty(String userId, UserThirdParty userThirdParty) throws ApiException {
        Api.postRequest.reset();
        Uri.Builder builder = Api.buildUrl(String.format("users/%s/binding/3rd", userId));
        // Same device-code stamping as loginWithThirdParty, so the caller's object is changed.
        userThirdParty.DeviceCode = Api.getDeviceCode();
        Api.postRequest.setBody(userThirdParty);
        Api.postRequest.setUriBuilder(builder);

        Object response = Api.executeRequest(Api.postRequest);

        try {
            return new ObjectMapper().readValue(response.toString(), UserSimple.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new ApiException("验证失败");
        } catch (JsonMappingException e) {
            e.printStackTrace();
            throw new ApiException("验证失败");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException("验证失败");
        }
    }

    /**
     * Send an user reset password entity to api.
     *
     * @return Successful or failed.
     */
    public Object resetPassword(Object resetPasswordEntity) throws ApiException, ServerErrorException {
        Uri.Builder builder = Api.buildUrl("users/password/reset");
        Api.putRequest.reset();
        Api.putRequest.setUriBuilder(builder);
        Api.putRequest.setBody(resetPasswordEntity);
        return Api.executeRequest(Api.putRequest);
    }

    /**
     * update third-party binding information.
     *
     * @throws ApiException
     */
    public Object updateThirdPartyBinding(String winbeiId, UserThirdParty userThirdParty) throws ApiException {
        Api.putRequest.reset();
        // Uses PUT on the same binding path that bindThirdParty posts to, and a parse failure
        // reports a different fixed message from the other methods.
        Uri.Builder builder = Api.buildUrl(String.format("users/%s/binding/3rd", winbeiId));
        Api.putRequest.setUriBuilder(builder);
        userThirdParty.DeviceCode = Api.getDeviceCode();
        Api.putRequest.setBody(userThirdParty);

        Object response = Api.executeRequest(Api.putRequest);

        try {
            return new ObjectMapper().readValue(response.toString(), UserSimple.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new ApiException("绑定失败");
        } catch (JsonMappingException e) {
            e.printStackTrace();
            throw new ApiException("绑定失败");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException("绑定失败");
        }
    }

    /**
     * Change the password of a user.
     */
    public Object changePassword(String uid, String newPassword) throws ApiException, ServerErrorException {
        Uri.Builder builder = Api.buildUrl(String.format("users/%s/password", uid));
        // uid appears both in the path and as reqbyuser, so uid 42 gives
        // users/42/password?reqbyuser=42.
        builder.appendQueryParameter("reqbyuser", uid);
        Api.putRequest.reset();
        Api.putRequest.setUriBuilder(builder);
        JSONObject data = new JSONObject();
        String pw = null;
        try {
            // The body holds NewPassword set to the Md5Util.md5String value of newPassword, not
            // the plain text.
            pw = Md5Util.md5String(newPassword);
            data.put("NewPassword", pw);
            Api.putRequest.setBody(data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Api.executeRequest(Api.putRequest);
    }
}
