/*
 * Jackson target for a server error body; unknown JSON properties are ignored and code and message
 * fill the public fields.
 */
package com.mirizo.winbei.exception;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ErrorResponse {
    public int code;
    public String message;
}
