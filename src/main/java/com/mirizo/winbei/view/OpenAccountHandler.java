/*
 * Handles the result of opening a live trading account, reusing BindAccountHandler with its own
 * failure text.
 */
package com.mirizo.winbei.view;

/**
 * 开通实盘账户的结果
 */
class OpenAccountHandler extends BindAccountHandler {

    OpenAccountHandler(ContestAccountActivity activity) {
        super(activity, "开通失败");
    }
}
