/*
 * QQ login callback for LoginActivity: on completion it ignores the returned JSON, shows the
 * activity's progress dialog and starts loginByQq.
 */
package com.mirizo.winbei.view;

import android.content.Context;

import com.mirizo.winbei.tencent.BaseUIListener;

import org.json.JSONObject;

class LoginQqListener extends BaseUIListener {
    final LoginActivity activity;
    LoginQqListener(LoginActivity activity, Context context) {
        super(context);
     this.activity=activity;
    }

    @Override
    protected void doComplete(JSONObject values) {
        activity.progressDialog.show();
        activity.loginByQq();
    }

}
