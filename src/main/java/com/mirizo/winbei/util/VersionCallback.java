/*
 * Parses the version-check response into AppUpdater's static fields and reports through its
 * handler. It posts what 0 when a RecommendedPackage is present. It posts what 1 on request
 * failure, when the package is missing, or when parsing fails; failures and parse errors carry the
 * exception as obj.
 */
package com.mirizo.winbei.util;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirizo.winbei.network.RequestCallback;

class VersionCallback implements RequestCallback {
    final AppUpdater owner;

    VersionCallback(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        owner.handler.obtainMessage(1, e).sendToTarget();
    }

    @Override
    public void onSuccess(Object result) {
        final String jsonStr = ((String) result).toString();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The opt getters return "" or 0 for missing keys instead of throwing, so a response
            // without Result sets updateType to 0.
            owner.aboutMessage = jsonObject.optString("AboutMessage");
            owner.serverVersion = jsonObject.optString("ServerVersion");
            owner.updateType = jsonObject.optInt("Result");
            JSONObject latestPackage = jsonObject.optJSONObject("RecommendedPackage");
            // Version fields are overwritten only when the package object exists. Otherwise the
            // earlier values stay.
            if (latestPackage != null) {
                owner.latestVersionName = latestPackage.optString("ClientVersionName");
                owner.latestVersionCode = latestPackage.optInt("ClientVersionCode");
                owner.releaseNote = latestPackage.optString("ReleaseNote");
                owner.downloadUrl = latestPackage.optString("DownloadPath");
                // Posted after all fields are stored, so whatever handles what 0 sees the complete
                // data.
                owner.handler.obtainMessage(0).sendToTarget();
            } else {
                owner.handler.obtainMessage(1).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // serverVersion is cleared on a parse error, so it never keeps a value from an earlier
            // response.
            owner.serverVersion = "";
            owner.handler.obtainMessage(1, e).sendToTarget();
        }
    }
}
