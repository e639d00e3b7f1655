/*
 * Receiver of ForgetPwdActivity's background results, keyed on msg.what using the constants
 * declared here. On success it logs a stats event, returns result code 1 with the server result
 * and the phone number, and finishes the activity. Each failure shows a toast and dismisses the
 * progress dialog. Both references are weak, and messages are dropped once the activity is gone.
 */
package com.mirizo.winbei.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mirizo.winbei.R;
import com.mirizo.winbei.widget.SmallDialog;

import java.lang.ref.WeakReference;

class ResetPwdHandler extends Handler {
    public static final int REQUERY_VERIFY_CODE = 20;
    public static final int RESETPWD_SUCCESS = 1;
    public static final int RESETPWD_FAIL = 0;
    public static final int REGPHONE_ERROR = 2;
    public static final int VERIFY_ERROR = 3;
    WeakReference<ForgetPwdActivity> activityRef = null;
    WeakReference<SmallDialog> dialogRef = null;
    ResetPwdHandler(ForgetPwdActivity act, SmallDialog dialog) {
        activityRef = new WeakReference<ForgetPwdActivity>(act);
        dialogRef = new WeakReference<SmallDialog>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ForgetPwdActivity activity = activityRef.get();
        SmallDialog dialog = dialogRef.get();
        if (activity == null) return;
        // SendVerifyCodeTask sends 0 on a plain API failure, which lands in RESETPWD_FAIL. It
        // sends the server error code plus 1000, e.g. 1012 for code 12, which matches no case and
        // reaches default.
        switch (msg.what) {
        case RESETPWD_SUCCESS: // 重置密码成功
            StatService.onEvent(activity, "忘记密码", null, 1);
            Toast.makeText(activity, R.string.change_pwd_success,
                    Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            Intent intent = new Intent();
            // msg.obj must be non-null here; ResetPwdTask fills it with the resetPassword result.
            intent.putExtra("result", msg.obj.toString());
            intent.putExtra("mobilePhone", activity.phoneNumber);
            // Result code 1, together with the extras, tells the caller which phone number was
            // reset.
            activity.setResult(1, intent);
            activity.finish();
            break;
        // Only a toast; the dialog stays up.
        case REQUERY_VERIFY_CODE: // 重新获取验证码
            Toast.makeText(activity, R.string.get_veri_done, Toast.LENGTH_SHORT).show();
            break;
        case RESETPWD_FAIL: // 重置密码失败
            Toast.makeText(activity, R.string.change_pwd_fail,
                    Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            break;
        case REGPHONE_ERROR: // 电话号码错误
            Toast.makeText(activity, R.string.reg_phone_error,
                    Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            break;

        case VERIFY_ERROR: // 验证码错误
            Toast.makeText(activity, R.string.ver_error, Toast.LENGTH_SHORT)
                    .show();
            dialog.dismiss();
            break;
        default:
            dialog.dismiss();
            break;
        }
    }
}
