/*
 * Binds a whole reply body to the class the subclass passes in, using a fresh Jackson ObjectMapper
 * each time. A failed reply is not parsed and reaches the failure callback as null.
 */
package com.mirizo.winbei.core;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A reply that is one JSON object, read as the given type.
 */
public abstract class JsonReplyHandler<T> extends BaseJsonHttpResponseHandler<T> {
    private final Class<T> type;

    protected JsonReplyHandler(Class<T> type) {
        this.type = type;
    }

    @Override
    protected T parseResponse(String responseBody, boolean isFailure) throws Throwable {
        if (isFailure)
            return null;
        return new ObjectMapper().readValue(responseBody, type);
    }
}
