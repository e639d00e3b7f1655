/*
 * Loads the real-trading account into ContestAccountActivity: the body is parsed into an
 * SPAccountObject, and the activity's package-visible views and account field are filled in
 * directly. The loading dialog is dismissed on success and on failure alike.
 */
package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.SPAccountObject;
import com.mirizo.winbei.util.DateFormatUtils;

import org.codehaus.jackson.map.ObjectMapper;

import cz.msebera.android.httpclient.Header;

/**
 * 实盘账户信息: 填入账号, 公司和日期
 */
class AccountInfoHandler extends BaseJsonHttpResponseHandler<SPAccountObject> {

    private final ContestAccountActivity activity;

    AccountInfoHandler(ContestAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SPAccountObject parseResponse(String body, boolean isFailure) throws Throwable {
        // A failed or blank response yields null instead of a parse error, and onSuccess then
        // leaves the views untouched.
        if (isFailure || body == null || body.trim().length() == 0) return null;
        return new ObjectMapper().readValue(body, SPAccountObject.class);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, SPAccountObject account) {
        activity.loadingDialog.dismiss();
        if (account == null) return;
        activity.account = account;
        activity.accountEdit.setText(account.getAccount());
        activity.companyNameText.setText(account.getCompany());
        activity.dateText.setText(DateFormatUtils.convertDateFormat(account.getDateLine(), null, "MM-dd HH:mm"));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String body,
            SPAccountObject account) {
        activity.loadingDialog.dismiss();
    }
}
