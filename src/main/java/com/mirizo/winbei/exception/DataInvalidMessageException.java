/*
 * Subclass of DataInvalidException, so a catch of that type also receives it; the constructors
 * only pass message and cause up.
 */
package com.mirizo.winbei.exception;

public class DataInvalidMessageException extends DataInvalidException {

	private static final long serialVersionUID = 1L;

	public DataInvalidMessageException(){}
	
	public DataInvalidMessageException(String detailMessage){
		super(detailMessage);
	}
	
	public DataInvalidMessageException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}
	
}
