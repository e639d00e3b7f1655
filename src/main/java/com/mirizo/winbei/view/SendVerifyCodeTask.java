/*
 * Background job that asks the SMS API to send a verification code to ForgetPwdActivity's phone
 * number and reports through the activity's handler. On success it sends REQUERY_VERIFY_CODE with
 * the API result; on a ServerErrorException it sends the server code plus 1000 with its message;
 * otherwise it sends what 0.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ErrorResponse;
import com.mirizo.winbei.exception.ServerErrorException;

/**
* 执行获取手机验证码任务
*
*/
class SendVerifyCodeTask implements Runnable {
    final ForgetPwdActivity activity;
    SendVerifyCodeTask(ForgetPwdActivity activity) {
     this.activity=activity;
 }

    @Override
    public void run() {
        WeiquanApp app = (WeiquanApp) activity.getApplication();
        try {
            Message msg = activity.handler.obtainMessage();
            msg.what = ResetPwdHandler.REQUERY_VERIFY_CODE;
            msg.obj = app.getSmsApi().sendVerificationCode(activity.phoneNumber,1);
            activity.handler.sendMessage(msg);

        } catch (ServerErrorException e) {
            Log.d(this.getClass().toString(), e.toString());
            Message msg = activity.handler.obtainMessage();
            // Without an error object, what becomes 0, the same value a plain API failure sends;
            // server code 7 becomes 1007, which none of ResetPwdHandler's constants match.
            ErrorResponse errRes = e.getErrorObj();
            // 服务端错误码加 1000 作为消息类型
            msg.what = errRes == null ? 0 : errRes.code + 1000;
            msg.obj = errRes == null ? null : errRes.message;
            activity.handler.sendMessage(msg);
        } catch (ApiException e) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 0;
            activity.handler.sendMessage(msg);
            Log.d(this.getClass().toString(), e.toString());
        }
    }
}
