/*
 * An exception that carries a numeric failure code next to its message. toString puts both on one
 * line, e.g. code 8 with message "bad status" gives "RequestException 8: bad status".
 */
package com.mirizo.winbei.network;

/**
 * A failed request. Codes: 2 connect, 6 timeout or encoding, 7 protocol, 8 read, status or parse.
 */
public class RequestException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "RequestException " + code + ": " + getMessage();
    }
}
