/*
 * Timer task that clears LoginActivity's static isTimerRunning flag when it fires, running on the
 * Timer's own thread.
 */
package com.mirizo.winbei.view;

import java.util.TimerTask;

/**
* 定时重置登录页的标识符
*/
class ForgetPwdTimerTask extends TimerTask {
    final LoginActivity activity;
    ForgetPwdTimerTask(LoginActivity activity) {
     this.activity=activity;
    }

    @Override
    public void run() {
        LoginActivity.isTimerRunning = false;
    }
}
