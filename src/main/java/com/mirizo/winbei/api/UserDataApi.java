/*
 * Lists users, updates a user and checks whether a user is logged in. Each method resets one of
 * the shared request objects on Api, sets its URL and its parameters or body, and runs it through
 * Api.executeRequest.
 */
package com.mirizo.winbei.api;

import android.net.Uri;
import android.util.Log;

import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ServerErrorException;

import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserDataApi {


    /**
     * Get latest users list from api.
     *
     * @param reqByUserId Send request by user
     * @return UserSimple entity list.
     */
    public ListData<BaseObj> getUsers(int reqByUserId, int pageFlag, int position, int reqNum, int orderBy) {
        // All five arguments are sent as request parameters on the "users" path, with reqbyuser
        // carrying the requesting user's id.
        Uri.Builder builder = Api.buildUrl("users");

        Api.getRequest.reset();
        Api.getRequest.setUriBuilder(builder);
        Api.getRequest.addParam("reqbyuser", reqByUserId);
        Api.getRequest.addParam("reqnum", reqNum);
        Api.getRequest.addParam("pageflag", pageFlag);
        Api.getRequest.addParam("pos", position);
        Api.getRequest.addParam("orderby", orderBy);

        try {
            String response = Api.executeRequest(Api.getRequest).toString();
            JSONObject resultObj = new JSONObject(response);
            String responseData = resultObj.get("Data").toString();
            // As with the friend lists, an empty Data string, a missing Data key, or a parse or
            // read failure gives null instead of a list.
            if (!responseData.isEmpty()) {
                ObjectMapper mapper = new ObjectMapper();
                ListData<BaseObj> apiRes = mapper.readValue(responseData, mapper.getTypeFactory().constructCollectionType(ListData.class, UserSimple.class));
                return apiRes;
            }
        } catch (JSONException | IOException e) {
            Log.d("WeiquanApi", e.toString());
        }
        return null;
    }

    /**
     * Update the data of the given user.
     */
    public Object updateUser(Object user, int userId) {
        Api.putRequest.reset();
        // The URL is built from userId, so 42 targets "users/42"; the user object is passed to
        // setBody as given, and the raw executeRequest result is returned unparsed.
        Uri.Builder builder = Api.buildUrl(String.format("users/%s", userId));
        Api.putRequest.setUriBuilder(builder);
        Api.putRequest.setBody(user);
        return Api.executeRequest(Api.putRequest);
    }

    /**
     * Check login now.
     */
    public Object checkLogin(int userId) throws ApiException, ServerErrorException {
        Api.getRequest.reset();
        Uri.Builder builder = Api.buildUrl(String.format("users/%s/islogin", userId));
        Api.getRequest.setUriBuilder(builder);
        // Besides the user id in the path, the device code from Api is sent as the devicecode
        // parameter, and the raw result is returned for the caller to read.
        Api.getRequest.addParam("devicecode", Api.getDeviceCode());
        return Api.executeRequest(Api.getRequest);
    }
}
