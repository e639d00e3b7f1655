package com.mirizo.winbei.network;

/**
 * HTTP 响应结果解析接口。
 */
public interface ResponseParser {
	/**
	 * 将字符串解析成具体的对象
	 * 
	 * @param content
	 *            解析内容
	 * @return 解析后的结果
	 */
	Object parse(String content);

}
