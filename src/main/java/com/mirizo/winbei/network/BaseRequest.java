/*
 * Holds what every asynchronous request shares: the parser for the reply body, the target URL, the
 * callback, the HTTP request once built and two timeouts. Subclasses build the request inside
 * their own run() and call this run() when no result was delivered.
 */
package com.mirizo.winbei.network;

import java.io.Serializable;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Base of the asynchronous requests run on RequestExecutor. A subclass builds request in run() and
 * reports to requestCallback, with handler parsing the body.
 */
public abstract class BaseRequest implements Runnable, Serializable {
    private static final long serialVersionUID = 1L;

    ResponseParser handler;
    String url;
    RequestCallback requestCallback;
    HttpRequestBase request;
    // Milliseconds; AsyncHttpPost hands them to the request's parameters.
    int connectTimeout = 10 * 1000;
    int readTimeout = 30 * 1000;

    /**
     * The request being sent, or null before run() has built it. Callers abort it when their
     * screen goes away.
     */
    public HttpRequestBase getRequest() {
        return request;
    }

    /**
     * Called by the subclasses at the end of each run that did not deliver a result; there is
     * nothing left to do here.
     */
    @Override
    public void run() {
    }
}
