/*
 * Asks the server to send a verification code with a GET that carries the phone, the purpose type
 * and the stored device code.
 */
package com.mirizo.winbei.api;

import android.net.Uri;

import com.mirizo.winbei.exception.ApiException;
import com.mirizo.winbei.exception.ServerErrorException;

public final class SmsApi {

    /**
     * Send verification code return status
     */
    public Api$Status sendVerificationCode(String phone, int type) throws ApiException, ServerErrorException {

        Uri.Builder builder = Api.buildUrl("sms/send/verificationcode");
        Api.getRequest.reset();
        Api.getRequest.setUriBuilder(builder);
        Api.getRequest.addParam("mobilePhone", phone);
        Api.getRequest.addParam("purpose", type);
        Api.getRequest.addParam("devicecode", Api.getDeviceCode());
        Api.executeRequest(Api.getRequest);
        // SUCCESS is returned whenever executeRequest does not throw; the response itself is not
        // read.
        return Api$Status.SUCCESS;
    }
}
