/*
 * An immutable, serializable name/value pair. Both fields are fixed at construction and the
 * getters return them unchanged, so encoding is left to the code that builds the query.
 */
package com.mirizo.winbei.network;

import java.io.Serializable;

/**
 * One name/value pair of a request's query string.
 */
public class RequestParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public RequestParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
