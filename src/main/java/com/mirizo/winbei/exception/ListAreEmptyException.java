/*
 * Checked exception whose no-argument form carries a fixed Chinese default message; the other
 * constructors pass message and cause up.
 */
package com.mirizo.winbei.exception;

public class ListAreEmptyException extends Exception {

	private static final long serialVersionUID = 1L;

	public ListAreEmptyException(){
		super("暂无新数据");
	}
	
	public ListAreEmptyException(String detailMessage){
		super(detailMessage);
	}
	
	public ListAreEmptyException(String detailMessage, Throwable throwable){
		super(detailMessage, throwable);
	}
	
}
