/*
 * Checked base exception for invalid data, with optional message and cause, extended by the
 * message and user variants.
 */
package com.mirizo.winbei.exception;

public class DataInvalidException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataInvalidException(){}
	
	public DataInvalidException(String detailMessage){
		super(detailMessage);
	}
	
	public DataInvalidException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}
	
}
