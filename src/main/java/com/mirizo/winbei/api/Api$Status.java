/*
 * States a request can be in; checkStatus compares responses against ERROR by its name.
 */
package com.mirizo.winbei.api;

public enum Api$Status {
        REQUESTING,
        SUCCESS,
        ERROR,
        RESULT_ERROR,
        REQUEST_ENCRYP_KEY
    }
