/*
 * Reads and changes a user's fan and friend lists over the HTTP API by filling in the shared GET,
 * POST and DELETE request objects held by Api and running them through Api.executeRequest. Each
 * method resets its request object before setting the URL, parameters or body, so values left from
 * an earlier call are cleared. Both list reads go through fetchList, which parses the JSON reply
 * and turns its Data field into user entries, returning null when nothing can be read.
 */
package com.mirizo.winbei.api;

import android.net.Uri;
import android.util.Log;

import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.DataInvalidException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.ListData;
import com.mirizo.winbei.object.UserSimple;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendApi implements FollowListApi {

    private ListData<BaseObj> fetchList(String basePath, int userId, int reqNum, int pageflag, int pos) {

        // The user id is put into basePath, so "users/%s/fans" with 42 gives "users/42/fans";
        // reqnum, pageflag and pos are then added as request parameters.
        Uri.Builder builder = Api.buildUrl(String.format(basePath, userId));

        Api.getRequest.reset();
        Api.getRequest.setUriBuilder(builder);
        Api.getRequest.addParam("reqnum", reqNum);
        Api.getRequest.addParam("pageflag", pageflag);
        Api.getRequest.addParam("pos", pos);

        try {
            String response = Api.executeRequest(Api.getRequest).toString();
            JSONObject resultObj = new JSONObject(response);
            String responseData = resultObj.get("Data").toString();
            // An empty Data string gives null rather than an empty list, and a missing Data key
            // throws JSONException, which also ends in null.
            if (!responseData.isEmpty()) {
                ObjectMapper mapper = new ObjectMapper();
                // Data is read as the collection type ListData with UserSimple elements.
                ListData<BaseObj> apiRes = mapper.readValue(responseData, mapper.getTypeFactory().constructCollectionType(ListData.class, UserSimple.class));
                return apiRes;
            }
        } catch (JSONException | IOException e) {
            // Parse and read failures are only logged, so callers of getFans and getFriends must
            // handle a null result.
            Log.d("WeiquanApi", e.toString());
        }

        return null;
    }

    /**
     * Given user id, return his/her fans list. Start from "pos".
     */
    @Override
    public ListData<BaseObj> getFans(int userId, int pageflag, int pos, int reqNum) {
        String basePath = "users/%s/fans";
        return fetchList(basePath, userId, reqNum, pageflag, pos);
    }

    /**
     * Given user id, return his/her friends list. Start from "pos".
     */
    @Override
    public ListData<BaseObj> getFriends(int userId, int pageflag, int pos, int reqNum) {
        String basePath = "users/%s/friends";
        return fetchList(basePath, userId, reqNum, pageflag, pos);
    }

    /**
     * Given 2 user ids, add them as friends.
     */
    public boolean addFriend(int userId, int friendUserId)
            throws ApiException, ServerErrorException, DataInvalidException {
        String basePath = "users/%s/friends";
        Uri.Builder builder = Api.buildUrl(String.format(basePath, userId));

        Api.postRequest.reset();
        Api.postRequest.setUriBuilder(builder);
        // The body is {"Data":[friendUserId]}, a one-element array.
        JSONObject data = new JSONObject();
        JSONArray subData = new JSONArray();
        subData.put(friendUserId);
        try {
            data.put("Data", subData);
            Api.postRequest.setBody(data);
        } catch (JSONException e) {
            // If building the body fails, the error is only printed and the POST is still sent.
            e.printStackTrace();
        }

        Api.executeRequest(Api.postRequest);
        // True is returned whenever executeRequest returns without throwing; its result is not
        // inspected.
        return true;
    }

    /**
     * Given 2 user ids, remove friendship between them.
     */
    public boolean removeFriend(int userId, int friendUserId)
            throws ApiException, ServerErrorException, DataInvalidException {
        String basePath = "users/%s/friends/%s";
        // Both ids go into the path, so users 42 and 7 give "users/42/friends/7", and no body is
        // set.
        Uri.Builder builder = Api.buildUrl(String.format(basePath, userId, friendUserId));

        Api.deleteRequest.reset();
        Api.deleteRequest.setUriBuilder(builder);
        // Build request, and send it.
        Api.executeRequest(Api.deleteRequest);
        return true;
    }
}
