/*
 * Parses a reply body into one CircleObject with Jackson for the circle screens' reply handlers.
 */
package com.mirizo.winbei.view;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.object.CircleObject;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Base of the circle screens' replies that carry one CircleObject.
 */
abstract class CircleObjectHandler extends BaseJsonHttpResponseHandler<CircleObject> {

    @Override
    protected CircleObject parseResponse(String body, boolean isFailure) throws Throwable {
        // Failures and null or whitespace-only bodies give null rather than a parse error, so
        // every subclass's onSuccess must accept a null circle.
        if (isFailure || body == null || body.trim().length() == 0) return null;
        return new ObjectMapper().readValue(body, CircleObject.class);
    }
}
