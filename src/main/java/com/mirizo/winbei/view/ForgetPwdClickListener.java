/*
 * Verification-code button handler for ForgetPwdActivity: on each click it requests a code first,
 * then starts the button's countdown.
 */
package com.mirizo.winbei.view;

import android.view.View;

/**
* 获取服务器验证码，点击事件监听器
*/
class ForgetPwdClickListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    ForgetPwdClickListener(ForgetPwdActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.sendVerifyCode();
        activity.countdownButton.startCountdown();
    }
}
