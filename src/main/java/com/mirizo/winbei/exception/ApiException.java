/*
 * Checked exception for API results; the no-argument form carries a fixed Chinese default message.
 */
package com.mirizo.winbei.exception;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public ApiException(){
		super("暂时没有更多数据");
	}
	
	public ApiException(String detailMessage){
		super(detailMessage);
	}
	
	public ApiException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}

}
