/*
 * Subclass of DataInvalidException whose constructors only pass message and cause up, so a
 * base-type catch receives it.
 */
package com.mirizo.winbei.exception;

public class DataInvalidUserException extends DataInvalidException {

	private static final long serialVersionUID = 1L;
	
	public DataInvalidUserException(){}
	
	public DataInvalidUserException(String detailMessage){
		super(detailMessage);
	}
	
	public DataInvalidUserException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}

}
