/*
 * Subclass of Apache's HttpException with the usual constructor forms, so a handler catching
 * HttpException also receives it.
 */
package com.mirizo.winbei.exception;

import org.apache.http.HttpException;

public class HostNotFindException extends HttpException {

	private static final long serialVersionUID = 1L;

	public HostNotFindException(){
		super();
	}
	
	public HostNotFindException(String detailMessage){
		super(detailMessage);
	}
	
	public HostNotFindException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}
	
}
