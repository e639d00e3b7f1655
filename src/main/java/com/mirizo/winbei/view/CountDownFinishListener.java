/*
 * Countdown callback for ForgetPwdActivity that shows the count_down_over string as a short toast
 * when the countdown ends.
 */
package com.mirizo.winbei.view;

import android.widget.Toast;

import com.mirizo.winbei.R;
import com.mirizo.winbei.blog.CountdownListener;

/**
* 定义倒计时完成时的回调方法
*/
class CountDownFinishListener implements CountdownListener {
    final ForgetPwdActivity activity;
    CountDownFinishListener(ForgetPwdActivity activity) {
     this.activity=activity;
    }

    @Override
    public void onFinish() {
        Toast.makeText(activity, R.string.count_down_over,
                Toast.LENGTH_SHORT).show();
    }
}
