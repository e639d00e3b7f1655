/*
 * Posts a list of account ids from another platform and pairs each server match back to the
 * caller's own UserThirdParty object. The ids are indexed in a map while the request body is
 * built, then the response's Data array is walked. Each matched object gets the local user id and
 * follow flags copied in. Matched objects are also removed from the caller's accounts list, which
 * afterwards holds only the unmatched ones.
 */
package com.mirizo.winbei.api;

import android.net.Uri;
import android.util.Log;

import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.BaseObj;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdPartySearchImpl implements ThirdPartySearchApi {
    public ThirdPartySearchImpl() {
    }

    @Override
    public ArrayList<BaseObj> searchThirdPartyUsers(int reqByUser, int pageFlag, int pos, int reqNum, int platform, ArrayList<BaseObj> accounts)
            throws ApiException, ServerErrorException {
        ArrayList<BaseObj> resultArray = null;

        Uri.Builder builder = Api.buildUrl("users/search/3rd");
        Api.postRequest.reset();
        Api.postRequest.setUriBuilder(builder);
        Api.postRequest.addParam("reqbyuser", reqByUser);
        Api.postRequest.addParam("reqnum", reqNum);
        Api.postRequest.addParam("pageflag", pageFlag);
        Api.postRequest.addParam("pos", pos);
        Api.postRequest.addParam("accountof", platform);
        HashMap<String, UserThirdParty> accountMap = new HashMap<String, UserThirdParty>();
        JSONArray data = new JSONArray();
        // Every element must be a UserThirdParty, and the cast sits outside the JSONException
        // catch, so another type throws out of the method. Two entries with one AccountId both go
        // into the body, but only the later one stays in the map.
        for (BaseObj baseObj : accounts) {
            try {
                UserThirdParty user = (UserThirdParty) baseObj;
                accountMap.put(user.AccountId, user);
                JSONObject account = new JSONObject();
                account.put("Account", user.AccountId);
                data.put(account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("Data", data);
            Api.postRequest.setBody(dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String response = Api.executeRequest(Api.postRequest).toString();
            ObjectMapper mapper = new ObjectMapper();
            JsonNode jnode = mapper.readTree(response);
            JsonNode dataObj = jnode.path("Data");
            resultArray = new ArrayList<BaseObj>();
            // Each element is expected to hold an Account object with an Account field and a User
            // object. A missing Account field throws, and through the outer catch that makes the
            // whole result null.
            Iterator<JsonNode> iterator = dataObj.getElements();
            while (iterator.hasNext()) {
                JsonNode jsonNode = iterator.next();
                JsonNode accountNode = jsonNode.path("Account");
                UserSimple userApi = mapper.readValue(jsonNode.path("User"), UserSimple.class);
                UserThirdParty thirdPartyUser = accountMap.get(accountNode.get("Account").getTextValue());
                if (thirdPartyUser == null || userApi == null) {
                    continue;
                }
                // The caller's list is changed here; the for loop above has already finished
                // walking it.
                accounts.remove(thirdPartyUser);
                thirdPartyUser.WinbeiId = userApi.getUid();
                // isFollowing goes to mIsFan and isFollowed goes to mIsIdol.
                thirdPartyUser.mIsFan = userApi.isFollowing();
                thirdPartyUser.mIsIdol = userApi.isFollowed();
                resultArray.add(thirdPartyUser);
            }
        } catch (Exception e) {
            Log.d("WeiquanApi", e.toString());
            resultArray = null;
        }
        return resultArray;
    }
}
