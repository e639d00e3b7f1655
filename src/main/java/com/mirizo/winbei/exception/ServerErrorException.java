/*
 * HttpException that can wrap a parsed ErrorResponse; when one is present, getMessage returns its
 * message instead of the superclass message.
 */
package com.mirizo.winbei.exception;

import org.apache.http.HttpException;

public class ServerErrorException extends HttpException {

	private static final long serialVersionUID = 1L;
	
	ErrorResponse mErrorObject;
	
	public ServerErrorException() {
		super();
	}

	public ServerErrorException(ErrorResponse errorObj){
		// Sets no superclass message, so getMessage relies on errorObj; a null errorObj falls back
		// to the superclass message, which is then null.
		this.mErrorObject = errorObj;
	}
	
	public ServerErrorException(String detailMessage) {
		super(detailMessage);
	}

	public ServerErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	/**
	 * Null unless the exception was built from an ErrorResponse.
	 */
	public ErrorResponse getErrorObj(){
		return this.mErrorObject;
	}
	
	@Override
	public String getMessage() {
		// Built from a plain message there is no error object
		if(this.mErrorObject == null)
			return super.getMessage();
		return this.mErrorObject.message;
	}

}
