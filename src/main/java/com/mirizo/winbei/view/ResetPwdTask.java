/*
 * Background job for ForgetPwdActivity that builds a ResetPwdInput from the activity's code, new
 * password and phone number, then calls resetPassword. It reports through the activity's handler
 * using ResetPwdHandler codes: RESETPWD_SUCCESS with the server result in msg.obj, VERIFY_ERROR
 * for a ServerErrorException, and RESETPWD_FAIL for any other ApiException.
 */
package com.mirizo.winbei.view;

import android.os.Message;
import android.util.Log;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.ResetPwdInput;

/**
* 执行重置密码操作任务
*/
class ResetPwdTask implements Runnable {
    final ForgetPwdActivity activity;
    ResetPwdTask(ForgetPwdActivity activity) {
     this.activity=activity;
    }

    @Override
    public void run() {
        WeiquanApp app = (WeiquanApp) activity.getApplication();
        // The activity's fields are read on this thread, so they must be set before the task
        // starts.
        ResetPwdInput input = new ResetPwdInput(activity.verifyCode,activity.newPassword,activity.phoneNumber);
        try {
            Message msg = activity.handler.obtainMessage();
            msg.what = ResetPwdHandler.RESETPWD_SUCCESS;
            msg.obj = app.getUserApi().resetPassword(input);
            activity.handler.sendMessage(msg);
        } catch (ServerErrorException e) {
            Log.d(this.getClass().toString(), e.toString());
            Message msg = activity.handler.obtainMessage();
            msg.what = ResetPwdHandler.VERIFY_ERROR;
            activity.handler.sendMessage(msg);
        } catch (ApiException e) {
            Log.d(this.getClass().toString(), e.toString());
            Message msg = activity.handler.obtainMessage();
            msg.what = ResetPwdHandler.RESETPWD_FAIL;
            activity.handler.sendMessage(msg);
        }
    }
}
