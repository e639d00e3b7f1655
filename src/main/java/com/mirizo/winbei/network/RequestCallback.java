package com.mirizo.winbei.network;

/**
 * HTTP 请求结果后的回调函数接口。
 */
public interface RequestCallback {
	/**
	 * 网络请求成功之后的回调函数。
	 * @param result 请求响应结果
	 */
	void onSuccess(Object result);
	
	/**
	 * 网络请求失败回调函数。
	 * @param exception 错误异常
	 */
	void onFailure(Exception exception);
}
